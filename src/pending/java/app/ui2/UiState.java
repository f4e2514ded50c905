package app.ui2;

/**
 * Four shared instances; this class adds no fields of its own.
 */
public final class UiState extends UiStateBase {
    public static final UiState first = new UiState();
    public static final UiState second = new UiState();
    public static final UiState third = new UiState();
    public static final UiState fourth = new UiState();
}
