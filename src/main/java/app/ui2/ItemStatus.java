package app.ui2;

public enum ItemStatus {
    EMPTY,
    CURRENT,
    FILLED,
    RIGHT,
    WRONG
}
