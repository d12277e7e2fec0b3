/*
 * Holds a Guard limiter, an insertion-ordered map and set, and a volatile closed flag whose writes
 * are seen by other threads, plus a static helper for closing an AutoCloseable.
 */
package app.resources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import app.imaging.Guard;

public final class ResourceTracker {
  public final Guard limiter = new Guard(2);
  public final LinkedHashMap entries = new LinkedHashMap<>();
  public final LinkedHashSet keys = new LinkedHashSet<>();
  public volatile boolean closed;
  
  // Closes the resource; any failure is rethrown unchecked.
  public static void closeQuietly(AutoCloseable closeable) {
    // A null argument is skipped without error.
    if (closeable != null) {
      try {
    	closeable.close();
      } catch (Exception exception) {
        throw new RuntimeException(exception);
      } 
    } 
  }
}
