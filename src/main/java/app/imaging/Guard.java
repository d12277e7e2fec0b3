/*
 * Holds no fields, so its identity alone serves as the monitor.
 */
package app.imaging;

/**
 * A small lock object: holders synchronize on it. The number tells what it guards (2: a ResourceTracker's entries).
 */
public final class Guard {
    public Guard(int kind) {
    }
}
