package app.ui2;

public enum ItemStatus {
    EMPTY,
    CURRENT,
    FILLED,
    RIGHT,
    WRONG,
    /** Empty, showing a hint of the glyph that goes here. */
    HINT,
    /** Empty and fillable now. */
    EMPTY_CAN_FILL
}
