/*
 * Mutable box with one public Object slot that stays null until assigned.
 */
package app.ui2;

public final class ValueHolder {

    public Object value;

    public ValueHolder() {
    }
}
