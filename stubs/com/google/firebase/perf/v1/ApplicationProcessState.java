/* Stand-in for firebase-perf's ApplicationProcessState (not served by any registry): the values of the public perf metric proto. */
package com.google.firebase.perf.v1;

import com.google.protobuf.Internal;

public enum ApplicationProcessState implements Internal.EnumLite {
    APPLICATION_PROCESS_STATE_UNKNOWN(0),
    FOREGROUND(1),
    BACKGROUND(2),
    FOREGROUND_BACKGROUND(3);

    private final int number;

    ApplicationProcessState(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    // The state with this number, or null when there is none.
    public static ApplicationProcessState forNumber(int number) {
        switch (number) {
            case 0: return APPLICATION_PROCESS_STATE_UNKNOWN;
            case 1: return FOREGROUND;
            case 2: return BACKGROUND;
            case 3: return FOREGROUND_BACKGROUND;
            default: return null;
        }
    }
}
