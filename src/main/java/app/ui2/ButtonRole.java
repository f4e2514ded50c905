/*
 * Three roles a button can take: cancel, action or danger.
 */
package app.ui2;

public enum ButtonRole {
    CANCEL,
    ACTION,
    DANGER;

    private ButtonRole() {
    }
}
