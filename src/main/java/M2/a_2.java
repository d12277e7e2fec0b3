package M2;

/** The Android SDK version, read reflectively so that it is null off Android (or when not above 0). */
public final class a_2 {
    public static final Integer a = read();

    private a_2() {
    }

    private static Integer read() {
        try {
            Object version = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (version instanceof Integer && (Integer) version > 0) {
                return (Integer) version;
            }
        } catch (Throwable ignored) {
            // Not on Android.
        }
        return null;
    }
}
