/*
 * Two constants, ICON and FULL, for choosing an icon style.
 */
package app.ui2;

public enum IconStyle {
    ICON,
    FULL
}
