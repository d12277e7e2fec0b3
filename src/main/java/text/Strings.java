/*
 * Joins strings with no separator, through a static method on a class that outside code cannot
 * instantiate.
 */
package text;

public final class Strings {
    private Strings() {
    }

    /** The parts joined in order, with nothing between them. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null", as StringBuilder does.
            builder.append(part);
        }
        return builder.toString();
    }
}
