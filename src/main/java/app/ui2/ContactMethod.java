/*
 * Two-valued enum, EMAIL and CODE, whose constants carry no data.
 */
package app.ui2;

public enum ContactMethod {
    EMAIL,
    CODE;

    ContactMethod() {
    }
}
