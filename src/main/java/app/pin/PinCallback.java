package app.pin;

/**
 * Told by the PIN pad, in setup mode, how choosing a new PIN goes: a PIN entered first, then a
 * confirmation that matched or did not, or a cancelled confirmation. All but onCancel carry the PIN.
 */
public interface PinCallback {
    void onFirstPinEntered(String pin);

    void onPinConfirmed(String pin);

    void onPinMismatch(String pin);

    void onCancel();
}
