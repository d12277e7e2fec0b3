/*
 * Tells protobuf lite whether a wire number is a known ApplicationProcessState: true exactly when
 * forNumber finds a constant, with one stateless INSTANCE shared.
 */
package app.metrics;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.protobuf.Internal;

public final class ApplicationProcessStateVerifier implements Internal.EnumVerifier {
  public static final ApplicationProcessStateVerifier INSTANCE = new ApplicationProcessStateVerifier();
  
  @Override
  public final boolean isInRange(int number) {
    return ApplicationProcessState.forNumber(number) != null;
  }
}
