package app.pin;

/**
 * Told by the PIN pad how a complete entry compared with the stored PIN: onReset when it matched
 * (the PIN is accepted), onBackspace when it did not.
 */
public interface PinInputListener {
    void onBackspace();

    void onReset();
}
