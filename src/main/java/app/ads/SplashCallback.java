package app.ads;

/**
 * Result of {@link AdManager#handleUpdateCheck}: the config was read and no update is needed, or a
 * forced update is needed and the new store link is passed.
 */
public interface SplashCallback {
    void onSuccess();

    void onError(String newLink);

    void onCancel();
}
