package app.pin;

/**
 * Receives PIN entry events; all but onCancel carry a string.
 */
public interface PinCallback {
    void onDigitEntered(String str);

    void onPinChanged(String str);

    void onPinFailed(String str);

    void onCancel();
}
