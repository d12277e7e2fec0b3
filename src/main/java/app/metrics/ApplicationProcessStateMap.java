/*
 * Lets protobuf lite look up an ApplicationProcessState constant from its wire number by
 * delegating directly to the generated forNumber lookup.
 */
package app.metrics;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.protobuf.Internal;

public final class ApplicationProcessStateMap implements Internal.EnumLiteMap<ApplicationProcessState> {
  @Override
  public final ApplicationProcessState findValueByNumber(int number) {
    return ApplicationProcessState.forNumber(number);
  }
}
