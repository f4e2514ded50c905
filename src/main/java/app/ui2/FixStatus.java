/*
 * Lists four outcomes of a location fix check, from passing to having no connection.
 */
package app.ui2;

public enum FixStatus {

    PASSED,
    STILL,
    NO_FIX,
    NO_CONNECTION
}
