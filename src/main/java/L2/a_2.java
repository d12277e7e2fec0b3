package L2;

import java.lang.reflect.Method;

/** Throwable.addSuppressed(Throwable), looked up reflectively: null on a runtime that lacks it. */
public final class a_2 {
    public static final Method a = find();

    private a_2() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
