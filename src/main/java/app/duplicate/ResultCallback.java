/*
 * Callback taking a result object, success flag, message and extra value.
 */
package app.duplicate;

public interface ResultCallback {
    void onResult(Object data, boolean success, String message, Object extra);
}
