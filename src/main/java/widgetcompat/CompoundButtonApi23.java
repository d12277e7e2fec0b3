/*
 * Wraps the platform's getButtonDrawable in a static method that takes the button; callers need
 * API 23 or higher.
 */
package widgetcompat;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/** CompoundButton's button drawable, public on the platform from API 23. */
public final class CompoundButtonApi23 {
    private CompoundButtonApi23() {
    }

    public static Drawable getButtonDrawable(CompoundButton compoundButton) {
        return compoundButton.getButtonDrawable();
    }
}
