package app.duplicate;

/** The selection callback as the two tabs and PhotoDeleter implement it. */
public interface DuplicateActionListener extends SelectionCallback {
}
