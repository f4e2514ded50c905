package app.ui2;

/**
 * Three levels declared in the order OK, LOW, EMPTY, and ordinals follow that order.
 */
public enum CacheStatus {
    OK,
    LOW,
    EMPTY;
}
