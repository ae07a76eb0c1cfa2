/*
 * Checked exception for badge updates, optionally carrying an underlying cause.
 */
package app.badge;

public class BadgeException extends Exception {

    public BadgeException(String message) {
        super(message);
    }

    public BadgeException(String message, Exception exception) {
        super(message, exception);
    }

}
