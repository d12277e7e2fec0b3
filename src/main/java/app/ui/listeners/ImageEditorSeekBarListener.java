/*
 * Ties the strength seek bar to seam carving. Dragging updates the stored percent and its label,
 * and lifting the finger reruns carving once.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;

public final class ImageEditorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageEditorActivity activity;

    public ImageEditorSeekBarListener(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the value. The progress argument is ignored, and the value
        // is read from strengthSeekBar instead.
        if (fromUser) {
            ImageEditorActivity imageEditorActivity = this.activity;
            int value = (int) imageEditorActivity.strengthSeekBar.getValue();
            imageEditorActivity.targetPercent = value;
            // The label divides the value by 80, since Math.max(80, 10) is 80. A value of 40 shows
            // 50%, and 80 shows 100%.
            imageEditorActivity.valueLabel.setText(((int) ((((float) imageEditorActivity.strengthSeekBar.getValue()) / Math.max(80, 10)) * 100.0f)) + "%");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ImageEditorActivity imageEditorActivity = this.activity;
        // Carving runs only here, not on each change. It uses the percent saved during the drag
        // and the mode last chosen by a button.
        imageEditorActivity.runSeamCarving(imageEditorActivity.sourceBitmap, imageEditorActivity.targetPercent, imageEditorActivity.carveMode);
    }
}
