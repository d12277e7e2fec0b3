/*
 * Fails fast with a NullPointerException on a null argument, and lets every non-null value pass.
 */
package app.checks;

public final class ArgumentCheck {
    private ArgumentCheck() {
    }

    /** Throws if the argument is null. */
    public static void check(Object argument) {
        if (argument == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }
}
