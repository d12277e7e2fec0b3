/*
 * The service, the timeout and its unit are fixed at construction. run stops new tasks but lets
 * queued ones finish, then blocks for at most the timeout.
 */
package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** The shutdown hook's work: shuts the service down, then waits up to the timeout for its tasks to end. */
public final class DelayedShutdownHook implements Runnable {
    private final ExecutorService service;
    private final long terminationTimeout;
    private final TimeUnit timeUnit;

    public DelayedShutdownHook(ExecutorService service, long terminationTimeout, TimeUnit timeUnit) {
        this.service = service;
        this.terminationTimeout = terminationTimeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void run() {
        try {
            service.shutdown();
            // The boolean from awaitTermination is ignored, so tasks still running when the
            // timeout passes are left running as run returns.
            service.awaitTermination(terminationTimeout, timeUnit);
        } catch (InterruptedException ignored) {
            // The JVM is shutting down anyway.
        }
    }
}
