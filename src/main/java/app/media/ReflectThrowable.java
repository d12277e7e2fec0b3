/*
 * Looks the method up once, when the class initialises. A caller must check the field for null
 * before invoking addSuppressed through it.
 */
package app.media;

import java.lang.reflect.Method;

/** Throwable.addSuppressed(Throwable), looked up reflectively: null on a runtime that lacks it. */
public final class ReflectThrowable {
    public static final Method addSuppressed = find();

    private ReflectThrowable() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
