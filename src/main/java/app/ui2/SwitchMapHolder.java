/*
 * Lookup table from SwitchAction2 ordinal to case number: ADOPT maps to 1, KEEP to 2 and DROP to
 * 3.
 */
package app.ui2;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$v5$SwitchAction2;

    static {
        // The table is sized from values(), so any constant without an entry maps to 0.
        int[] is = new int[SwitchAction2.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$v5$SwitchAction2 = is;
    }
}
