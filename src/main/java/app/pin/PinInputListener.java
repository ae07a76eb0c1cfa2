package app.pin;

/**
 * Receives the pad's editing events for the PIN being entered.
 */
public interface PinInputListener {
    void onBackspace();

    void onReset();
}
