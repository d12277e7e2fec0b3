/*
 * The value is resolved once, when the class initialises. Every Throwable is caught, so a missing
 * class or field cannot break that initialisation.
 */
package app.media;

/** The Android SDK version, read reflectively so that it is null off Android (or when not above 0). */
public final class ReflectSdkVersion {
    public static final Integer sdkVersion = read();

    private ReflectSdkVersion() {
    }

    private static Integer read() {
        try {
            Object version = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            // For example, an SDK_INT of 0 yields null, and 26 yields 26.
            if (version instanceof Integer && (Integer) version > 0) {
                return (Integer) version;
            }
        } catch (Throwable ignored) {
            // Not on Android.
        }
        return null;
    }
}
