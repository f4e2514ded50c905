/*
 * Declares four shared UiState singletons and gives three of them phase names.
 */
package app.ui2;

public final class UiState extends UiStateBase {
    public static final UiState first = new UiState();
    public static final UiState second = new UiState();
    public static final UiState third = new UiState();
    /**
     * fourth has no named alias here. The aliases refer to the same objects, so LOADING == first
     * holds by identity.
     */
    public static final UiState fourth = new UiState();
    /** The phases of a code entry (RedeemCodeCoroutine, TapeStartAction). */
    public static final UiState LOADING = first;
    public static final UiState SUCCESS = second;
    public static final UiState FAILURE = third;
}
