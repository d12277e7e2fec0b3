/*
 * Lets protobuf lite look up a SessionVerbosity constant from its wire number through the
 * generated forNumber lookup.
 */
package app.metrics;

import com.google.firebase.perf.v1.SessionVerbosity;
import com.google.protobuf.Internal;

public final class SessionVerbosityMap implements Internal.EnumLiteMap<SessionVerbosity> {
  @Override
  public final SessionVerbosity findValueByNumber(int number) {
    return SessionVerbosity.forNumber(number);
  }
}
