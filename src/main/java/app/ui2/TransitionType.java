/*
 * Three transition kinds; the declaration order gives them ordinals 0 to 2.
 */
package app.ui2;

public enum TransitionType {
    LOST,
    BACK,
    SWITCH
}
