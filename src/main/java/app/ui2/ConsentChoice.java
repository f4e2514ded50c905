/*
 * Plain enum of four constants whose ordinals follow declaration order.
 */
package app.ui2;

public enum ConsentChoice {
    DONE,
    TOMORROW,
    REFUSED,
    UNSURE
}
