package app.ui2;

public final class DispatchAction5 implements K4.e_2 {
    public final int kind;
    public final int rows;
    public final int columns;
    public final Object source;
    public final Object label;
    public final Object extra;
    public final long duration;

    public DispatchAction5(int i, int i2, NextLevel nextLevel, Integer num, Integer num2, long j, int i3) {
        // kind 0 renders level info, and rows and columns are passed as given.
        this.kind = 0;
        this.rows = i;
        this.columns = i2;
        this.source = nextLevel;
        this.label = num;
        this.extra = num2;
        this.duration = j;
    }

    public DispatchAction5(A0.c_2 composableLambda, String str, long j, E0.o_2 modifier, int i, int i2) {
        // kind 1 reuses rows as the flag word and columns as the trailing int; extra holds the
        // modifier.
        this.kind = 1;
        this.source = composableLambda;
        this.label = str;
        this.duration = j;
        this.extra = modifier;
        this.rows = i;
        this.columns = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 is matched; kind 1 takes the default branch.
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = s0.d_2.c0(1);
                Integer num = (Integer) this.extra;
                long j = this.duration;
                ProfileScreens.renderLevelInfo(this.rows, this.columns, (NextLevel) this.source, (Integer) this.label, num, j, composer, updatedFlags);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // rows is the flag word here, so its low bit is forced on: 4 becomes 5. columns
                // goes last.
                int updatedFlags2 = s0.d_2.c0(this.rows | 1);
                E0.o_2 modifier = (E0.o_2) this.extra;
                int i = this.columns;
                GameScreens4.showWeightedLabel((A0.c_2) this.source, (String) this.label, this.duration, modifier, composer2, updatedFlags2, i);
                return x4.n_2.a;
            }
        }
    }
}
