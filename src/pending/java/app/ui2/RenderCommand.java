package app.ui2;

/**
 * Re-invokes showLabeledBar with the captured arguments.
 */
public final class RenderCommand implements K4.e_2 {
    public final String text;
    public final double scale;
    public final long duration;
    public final E0.o_2 style;
    public final int zoom;
    public final boolean highlighted;
    public final int flags;
    public final int extra;

    public RenderCommand(String str, double scale, long duration, E0.o_2 style, int zoom, boolean highlighted, int flags, int extra) {
        this.text = str;
        this.scale = scale;
        this.duration = duration;
        this.style = style;
        this.zoom = zoom;
        this.highlighted = highlighted;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s0.o_2 composer = (s0.o_2) composerArg;
        // Bit 0 is forced on in the stored flags. extra passes through unchanged as defaults.
        int changedFlags = s0.d_2.c0(this.flags | 1);
        boolean isHighlighted = this.highlighted;
        int defaults = this.extra;
        GameScreens3.showLabeledBar(this.text, this.scale, this.duration, this.style, this.zoom, isHighlighted, composer, changedFlags, defaults);
        return x4.n_2.a;
    }
}
