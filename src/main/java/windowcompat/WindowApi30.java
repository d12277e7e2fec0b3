/*
 * Wraps Window.setDecorFitsSystemWindows in a static method; callers need API 30 or higher.
 */
package windowcompat;

import android.view.Window;

/** Window's decor fitting, on the platform from API 30. */
public final class WindowApi30 {
    private WindowApi30() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
