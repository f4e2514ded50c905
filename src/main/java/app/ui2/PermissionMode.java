/*
 * Four permission states, ask, on, rough and off, in that ordinal order.
 */
package app.ui2;

public enum PermissionMode {
    ASK,
    ON,
    ROUGH,
    OFF;
}
