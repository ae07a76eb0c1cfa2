package app.duplicate;

/** Values of GalleryData.mode: 0 is the exact tab, 1 the similar tab. */
public final class DuplicateMode {
    public static final int exact = 0;
}
