/*
 * Runs one Callable off the main thread and reports back on the main dispatcher. The fields work,
 * backgroundDispatcher and mainDispatcher must all be set before start. The plain constructor
 * leaves the context and the activity null, so showProgress does nothing for such a task.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import app.media.MediaUtils;

import dispatch.Dispatcher;

import java.util.concurrent.Callable;

import loading.LoadingHelper;

/**
 * Either a screen's progress dialog (made with its context and activity) or a task (made plain):
 * the work runs on the background dispatcher, and its result or exception goes to the callback
 * through the main dispatcher.
 */
public final class TaskRunner extends LoadingHelper {
    public Callable<?> work;
    public Dispatcher backgroundDispatcher;
    public Dispatcher mainDispatcher;

    public TaskRunner() {
        super(null, null);
    }

    public TaskRunner(Context context, Activity activity) {
        super(context, activity);
    }

    /** Takes the progress dialog down after a failure. */
    public void stop() {
        dismiss();
    }

    public void start(MediaUtils callback) {
        backgroundDispatcher.execute(() -> {
            try {
                // Any Exception from the work, a RuntimeException included, ends in onException; a
                // null result reaches onResult as null.
                Object result = work.call();
                mainDispatcher.execute(() -> callback.onResult(result));
            } catch (Exception e) {
                mainDispatcher.execute(() -> callback.onException(e));
            }
        });
    }
}
