package app.ui2;

/**
 * Holds the flag and modifier for GameScreens.sheenEffect. The third constructor argument is not
 * kept.
 */
public final class SheenArgsInvoker implements K4.Function2 {
    public final int mode;
    public final E0.Modifier modifier;
    public final boolean flag;

    public SheenArgsInvoker(boolean z, E0.Modifier modifier, int i, int i2) {
        this.mode = i2;
        this.flag = z;
        this.modifier = modifier;
    }

    @Override // K4.Function2
    public final Object invoke(Object obj, Object obj2) {
        s0.Composer composer = (s0.Composer) obj;
        ((Integer) obj2).getClass();
        // Both branches make the same sheenEffect call, so the value of mode does not change the
        // result.
        switch (this.mode) {
            case 0:
                int updateChangedFlags = s0.d_2.updateChangedFlags(1);
                GameScreens.sheenEffect(this.flag, this.modifier, composer, updateChangedFlags);
                return x4.Unit.INSTANCE;
            default:
                int updateChangedFlags2 = s0.d_2.updateChangedFlags(1);
                GameScreens.sheenEffect(this.flag, this.modifier, composer, updateChangedFlags2);
                return x4.Unit.INSTANCE;
        }
    }
}
