/*
 * A pure delegate: each of the four ActionMode.Callback methods hands its arguments to
 * wrappedCallback and returns that callback's result unchanged, so the menu behaves exactly as the
 * wrapped callback decides. Only the wrapped callback is stored, in a public final field that
 * callers can read to unwrap it.
 */
package app.media;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The selection action-mode callback a text view is given on API 26 and 27: it hands every call on to the wrapped
 * callback {@code wrappedCallback}, which unwrapping gives back.
 */
public final class ActionModeCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback wrappedCallback;

    public ActionModeCallbackWrapper(ActionMode.Callback callback, TextView textView) {
        this.wrappedCallback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here cancels the action mode, so the wrapped callback alone decides
        // whether the mode starts.
        return wrappedCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrappedCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrappedCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrappedCallback.onDestroyActionMode(mode);
    }
}
