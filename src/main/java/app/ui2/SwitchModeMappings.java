/*
 * Lookup table indexed by SwitchMode ordinal and sized to the number of constants; ordinal 0 maps
 * to 1 and every other ordinal stays 0.
 */
package app.ui2;

public abstract class SwitchModeMappings {
    public static final int[] $SwitchMap$v5$SwitchMode;

    static {
        int[] is = new int[SwitchMode.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$v5$SwitchMode = is;
    }
}
