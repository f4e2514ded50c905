/*
 * Enum with three constants, IN, STILL and TOMORROW, and no fields.
 */
package app.ui2;

public enum ScreenPhase {
    IN,
    STILL,
    TOMORROW
}
