/*
 * Static guards that throw a message-less NullPointerException or IllegalArgumentException when a
 * reference is null or a condition is false.
 */
package app.data;

public final class Preconditions {

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
