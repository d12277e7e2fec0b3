/*
 * A single static helper that closes an executor and blocks the calling thread until the executor
 * has terminated.
 */
package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    /**
     * Closes an executor as ExecutorService.close() does: no new tasks, then waits for the running ones to end. An
     * interrupt while waiting cancels what still runs, and the thread stays interrupted.
     */
    public static void shutdownExecutor(ExecutorService executor) {
        boolean terminated = executor.isTerminated();
        if (terminated) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                // awaitTermination gives false after a day, so the loop waits again; the method
                // returns only once the executor has terminated.
                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Catching InterruptedException clears the thread's flag, so it is set again here for
            // the caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
