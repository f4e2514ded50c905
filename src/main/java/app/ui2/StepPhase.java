/*
 * Three phases declared as LOCATION, MOTION, DONE. ordinal() and values() follow that order.
 */
package app.ui2;

public enum StepPhase {
    LOCATION,
    MOTION,
    DONE,
}
