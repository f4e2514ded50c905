package app.ui2;

/**
 * Wraps one L0.h_2 source, fixed at construction.
 */
public final class ContentHolder extends BaseState {
    public final L0.h_2 source;
    public ContentHolder(L0.h_2 source) {
        this.source = source;
    }
}
