package app.ui2;

/**
 * Kind 0 draws a speed button and kind 1 a panel. source and target change type with the kind, so
 * each constructor fixes its own kind.
 */
public final class ThresholdAction implements K4.e_2 {
    public final float scale;
    public final int kind;
    public final int index;
    public final int flags;
    public final Object source;
    public final Object target;

    /**
     * For the panel, flags goes to c0 with its low bit set, and index is passed to drawPanel as
     * its first argument.
     */
    public ThresholdAction(int i, E0.l_2 modifierCompanion, float f, A0.c_2 composableLambda, int i2) {
        this.kind = 1;
        this.index = i;
        this.source = modifierCompanion;
        this.scale = f;
        this.target = composableLambda;
        this.flags = i2;
    }

    /**
     * Here index goes to c0 with its low bit set, and flags is passed through unchanged as the
     * last argument.
     */
    public ThresholdAction(String str, float f, E0.o_2 modifier, int i, int i2) {
        this.kind = 0;
        this.source = str;
        this.scale = f;
        this.target = modifier;
        this.index = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue;
        switch (this.kind) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                intValue = s0.d_2.c0(this.index | 1);
                String str = (String) this.source;
                E0.o_2 modifier = (E0.o_2) this.target;
                int i = this.flags;
                GameScreens3.drawSpeedButton(str, this.scale, modifier, composer, intValue, i);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                intValue = s0.d_2.c0(this.flags | 1);
                A0.c_2 content = (A0.c_2) this.target;
                GameScreens.drawPanel(this.index, (E0.l_2) this.source, this.scale, content, composer2, intValue);
                return x4.n_2.a;
        }
    }
}
