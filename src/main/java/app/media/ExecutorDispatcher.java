/*
 * The executor field is set after construction. It must be a Handler for kind 0 and an
 * ExecutorService for any other kind; an object of the wrong type fails the cast in execute.
 */
package app.media;

import android.os.Handler;

import dispatch.Dispatcher;

import java.util.concurrent.ExecutorService;

/** Kind 0 posts to a Handler (the main thread); kind 1 runs on an ExecutorService. */
public final class ExecutorDispatcher implements Dispatcher {
    public final int kind;
    public Object executor;

    public ExecutorDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        if (kind == 0) {
            ((Handler) executor).post(runnable);
        } else {
            ((ExecutorService) executor).execute(runnable);
        }
    }
}
