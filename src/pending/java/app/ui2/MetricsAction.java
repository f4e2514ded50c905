package app.ui2;

/**
 * All three kinds make the identical ZoomMassLabel call, so kind never changes the output. start
 * and end are passed in that order after value.
 */
public final class MetricsAction implements K4.e_2 {
    public final long start;
    public final long end;
    public final int kind;
    public final GameViewModel owner;
    public final LinkMoment source;
    public final double value;

    public MetricsAction(GameViewModel gameViewModel, LinkMoment linkMoment, double d, long j, long j2, int i, int i2) {
        this.kind = i2;
        this.owner = gameViewModel;
        this.source = linkMoment;
        this.value = d;
        this.start = j;
        this.end = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer;
        int intValue;
        switch (this.kind) {
            case 0:
                composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // Passes 1 to c0 whatever the captured values are.
                intValue = s0.d_2.c0(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return x4.n_2.a;
            case 1:
                composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                intValue = s0.d_2.c0(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return x4.n_2.a;
            default:
                composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                intValue = s0.d_2.c0(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return x4.n_2.a;
        }
    }
}
