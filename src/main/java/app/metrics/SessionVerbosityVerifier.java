/*
 * Tells protobuf lite whether a wire number is a known SessionVerbosity: true exactly when
 * forNumber finds a constant, with INSTANCE shared.
 */
package app.metrics;

import com.google.firebase.perf.v1.SessionVerbosity;
import com.google.protobuf.Internal;

public final class SessionVerbosityVerifier implements Internal.EnumVerifier {
  public static final SessionVerbosityVerifier INSTANCE = new SessionVerbosityVerifier();
  
  @Override
  public final boolean isInRange(int number) {
    return (SessionVerbosity.forNumber(number) != null);
  }
}
