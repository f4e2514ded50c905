/*
 * Lookup array sized to UpdateStatus's constants. Slots 0 and 1 get labels 1 and 2, and any later
 * slot keeps the default 0.
 */
package app.ui2;

// Maps UpdateStatus ordinals to switch case labels.
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$v5$UpdateStatus;

    static {
        int[] map = new int[UpdateStatus.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$v5$UpdateStatus = map;
    }
}
