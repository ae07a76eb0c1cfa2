package app.pin;

/**
 * Told by the PIN pad how a complete entry compared with the stored PIN: onPinAccepted when it
 * matched, onPinRejected when it did not.
 */
public interface PinInputListener {
    void onPinRejected();

    void onPinAccepted();
}
