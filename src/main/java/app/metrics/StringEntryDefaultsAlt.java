/*
 * Provides the shared protobuf lite default entry for a map field whose keys and values are both
 * strings.
 */
package app.metrics;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringEntryDefaultsAlt {
  public static final MapEntryLite defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
}
