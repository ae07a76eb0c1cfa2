package app.duplicate;

/** One sampled pixel of an image hash: its red, green and blue, compared channel by channel. */
public class HashBit {
    public final int rgb;

    public HashBit(int rgb) {
        this.rgb = rgb;
    }
}
