/* Stand-in for firebase-perf's SessionVerbosity (not served by any registry): the values of the public perf metric proto. */
package com.google.firebase.perf.v1;

import com.google.protobuf.Internal;

public enum SessionVerbosity implements Internal.EnumLite {
    SESSION_VERBOSITY_NONE(0),
    GAUGES_AND_SYSTEM_EVENTS(1);

    private final int number;

    SessionVerbosity(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    // The verbosity with this number, or null when there is none.
    public static SessionVerbosity forNumber(int number) {
        switch (number) {
            case 0: return SESSION_VERBOSITY_NONE;
            case 1: return GAUGES_AND_SYSTEM_EVENTS;
            default: return null;
        }
    }
}
