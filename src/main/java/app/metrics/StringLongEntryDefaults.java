/*
 * Holds the shared protobuf lite default entry for a map field from string keys to int64 values,
 * with zero as the default value.
 */
package app.metrics;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringLongEntryDefaults {
  public static final MapEntryLite defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, Long.valueOf(0L));
}
