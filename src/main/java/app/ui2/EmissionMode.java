/*
 * Enum with two constants, FIRST and REPLAY, in that ordinal order.
 */
package app.ui2;

public enum EmissionMode {
    FIRST,
    REPLAY;

    private EmissionMode() {
    }
}
