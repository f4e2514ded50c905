/*
 * Three update states; EnumSwitchMap gives switch labels to the first two by ordinal.
 */
package app.ui2;

public enum UpdateStatus {
    UPDATE, SUSPENDED, UNVERIFIED;

    UpdateStatus() {
    }
}
