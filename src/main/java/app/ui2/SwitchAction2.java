/*
 * Enum of three actions whose ordinals follow declaration order and index SwitchMapHolder's table.
 */
package app.ui2;

public enum SwitchAction2 {
    ADOPT,
    DROP,
    KEEP
}
