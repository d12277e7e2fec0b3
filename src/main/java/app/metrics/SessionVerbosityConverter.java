/*
 * Turns each boxed wire number of a repeated enum field into a SessionVerbosity, and falls back to
 * SESSION_VERBOSITY_NONE when forNumber gives null for an unknown number.
 */
package app.metrics;

import com.google.firebase.perf.v1.SessionVerbosity;
import com.google.protobuf.Internal;

public final class SessionVerbosityConverter implements Internal.ListAdapter.Converter<Integer, SessionVerbosity> {
  @Override
  public final SessionVerbosity convert(Integer number) {
    SessionVerbosity sessionVerbosity = SessionVerbosity.forNumber(number.intValue());
    if (sessionVerbosity == null)
      sessionVerbosity = SessionVerbosity.SESSION_VERBOSITY_NONE; 
    return sessionVerbosity;
  }
}
