package app.duplicate;

/** Told when a tab's marked photos change, so the tab can refresh its "Marked" label. */
public interface SelectionCallback {
    void notifyExactChanged();

    void notifySimilarChanged();

    void onExactCleared(int count);

    void onSimilarCleared(int count);

    void setExactCount(int count);

    void setSimilarCount(int count);
}
