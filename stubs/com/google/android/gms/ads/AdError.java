/* Stand-in for the Google Mobile Ads SDK's AdError (no registry serves the SDK): an error code and its message. */
package com.google.android.gms.ads;

public class AdError {
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
