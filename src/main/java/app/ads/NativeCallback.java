package app.ads;

/**
 * Handed through {@link AdManager#loadNative} to the native ad listeners.
 */
public interface NativeCallback {
}
