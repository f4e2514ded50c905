package app.ui2;

public final class EffectDrawAction implements K4.e_2 {
    public final double amplitude;
    public final long seed;
    public final float strength;
    public final int flags;

    public EffectDrawAction(final double amplitude, final long seed, final float strength, final int flags) {
        this.amplitude = amplitude;
        this.seed = seed;
        this.strength = strength;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final s0.o_2 composer = (s0.o_2) o;
        ((Integer) o2).getClass();
        final double amplitude = this.amplitude;
        final long seed = this.seed;
        final float strength = this.strength;
        final int flags = this.flags;
        // Bit 0 is always set in the value passed on, whatever flags holds.
        final int c0 = s0.d_2.c0(flags | 1);
        GameScreens3.drawProgressBar(amplitude, seed, strength, composer, c0);
        return x4.n_2.a;
    }
}
