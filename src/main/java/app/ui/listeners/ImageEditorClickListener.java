/*
 * Handles the image editor's buttons, with one listener per button, told apart by the action
 * number given at construction. Actions 0, 1 and 2 store a carve mode in the activity, rerun seam
 * carving on sourceBitmap at the current targetPercent, and mark the chosen one of shrinkButton,
 * expandButton and resetButton as selected. Action 3 shows an interstitial whose follow-up is an
 * ActivityAction with code 4. Any other action closes the editor.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import app.actions.ActivityAction;
import app.ads.InterstitialAdManager;
import app.util.ResourceUtils;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;

public final class ImageEditorClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ImageEditorActivity activity;

    public ImageEditorClickListener(ImageEditorActivity imageEditorActivity, int action) {
        this.action = action;
        this.activity = imageEditorActivity;
    }

    @Override
    public final void onClick(View view) {
        ImageEditorActivity imageEditorActivity = this.activity;
        switch (this.action) {
            case 0:
                // carveMode is stored so later seek-bar releases and bitmap loads reuse this mode.
                // The value passed to runSeamCarving always equals it: action 0 maps to 2, action
                // 1 to 1, action 2 to 3.
                imageEditorActivity.carveMode = 2;
                imageEditorActivity.runSeamCarving(imageEditorActivity.sourceBitmap, imageEditorActivity.targetPercent, 2);
                // The chosen button gets black text on the "on" background, and the other two get
                // white text on the plain one.
                imageEditorActivity.shrinkButton.setTextColor(Color.BLACK);
                imageEditorActivity.shrinkButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio_on));
                imageEditorActivity.expandButton.setTextColor(Color.WHITE);
                imageEditorActivity.expandButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                imageEditorActivity.resetButton.setTextColor(Color.WHITE);
                imageEditorActivity.resetButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                return;
            case 1:
                // These are the same steps as action 0 with mode 1, and the highlight moves to
                // expandButton.
                imageEditorActivity.carveMode = 1;
                imageEditorActivity.runSeamCarving(imageEditorActivity.sourceBitmap, imageEditorActivity.targetPercent, 1);
                imageEditorActivity.shrinkButton.setTextColor(Color.WHITE);
                imageEditorActivity.shrinkButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                imageEditorActivity.expandButton.setTextColor(Color.BLACK);
                imageEditorActivity.expandButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio_on));
                imageEditorActivity.resetButton.setTextColor(Color.WHITE);
                imageEditorActivity.resetButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                return;
            case 2:
                // Mode 3 goes with resetButton. Every branch restyles all three buttons, so
                // exactly one stays highlighted, whatever was chosen before.
                imageEditorActivity.carveMode = 3;
                imageEditorActivity.runSeamCarving(imageEditorActivity.sourceBitmap, imageEditorActivity.targetPercent, 3);
                imageEditorActivity.shrinkButton.setTextColor(Color.WHITE);
                imageEditorActivity.shrinkButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                imageEditorActivity.expandButton.setTextColor(Color.WHITE);
                imageEditorActivity.expandButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio));
                imageEditorActivity.resetButton.setTextColor(Color.BLACK);
                imageEditorActivity.resetButton.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_ratio_on));
                return;
            case 3:
                // When adHelper is null, the click does nothing and the editor stays open, because
                // the ActivityAction is only handed over through showInterstitial.
                InterstitialAdManager interstitialAdManager = imageEditorActivity.adHelper;
                if (interstitialAdManager != null) {
                    interstitialAdManager.showInterstitial(new ActivityAction(imageEditorActivity, 4));
                    return;
                }
                return;
            default:
                // Any action above 3 ends here and closes the editor without showing an ad.
                imageEditorActivity.finish();
                return;
        }
    }
}
