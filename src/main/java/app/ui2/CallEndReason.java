/*
 * Five constants; their ordinals run from 0 for BYE to 4 for OFF in declaration order.
 */
package app.ui2;

public enum CallEndReason {
    BYE,
    DROPPED,
    TOKEN,
    BUSY,
    OFF
}
