/*
 * Checks that closeQuietly calls close exactly once and ignores null. A checked exception thrown
 * by close comes back wrapped in a RuntimeException whose cause is that same exception.
 */
package app.resources;

import static org.junit.Assert.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ResourceTrackerTest {
    @Test
    public void closesSkipsNullAndRethrowsUnchecked() {
        int[] closes = {0};
        ResourceTracker.closeQuietly(() -> closes[0]++);
        ResourceTracker.closeQuietly(null);
        assertEquals(1, closes[0]);
        Exception failure = new Exception();
        assertSame(failure, assertThrows(RuntimeException.class,
                () -> ResourceTracker.closeQuietly(() -> { throw failure; })).getCause());
    }
}
