/*
 * Maps a SeekBar's whole-number progress onto the double range minValue to maxValue. setValue
 * scales a value to the nearest progress step, and getValue scales progress back; when step is
 * positive, getValue also rounds to the nearest step counted from minValue.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A SeekBar whose progress 0..getMax() stands for a value from minValue to maxValue, in steps. */
public class FloatSeekBar extends SeekBar {
    public double minValue = 0.0;
    public double maxValue = 100.0;
    private double step;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values snap to multiples of the step above minValue; 0 lets them run freely. */
    public void setStep(double step) {
        this.step = step;
    }

    public void setValue(double value) {
        setProgress((int) Math.round((value - minValue) / (maxValue - minValue) * getMax()));
    }

    public double getValue() {
        double value = minValue + (maxValue - minValue) * getProgress() / getMax();
        if (step > 0) {
            // For example, with minValue 0 and step 5, a scaled value of 37 gives round(7.4) = 7
            // steps, so the result is 35.
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return value;
    }
}
