package app.ui2;

/**
 * Redraw callback that stores every drawSheet argument so the same call can be repeated.
 */
public final class ComponentPainter implements K4.e_2 {
    public final boolean enabled;
    public final E0.l_2 colors;
    public final ButtonStyle thumbParams;
    public final SeekDirection trackParams;
    public final float thumbWidth;
    public final float thumbHeight;
    public final E0.e_2 focusColor;
    public final K4.a_2 interaction;
    public final L0.x modifier;
    public final A0.c_2 spec;
    public final int flags;
    public final int changed;

    public ComponentPainter(boolean z, E0.l_2 colors, ButtonStyle buttonStyle, SeekDirection seekDirection, float f, float f2, E0.e_2 focusColor, K4.a_2 function0, L0.x modifier, A0.c_2 spec, int i, int i2) {
        this.enabled = z;
        this.colors = colors;
        this.thumbParams = buttonStyle;
        this.trackParams = seekDirection;
        this.thumbWidth = f;
        this.thumbHeight = f2;
        this.focusColor = focusColor;
        this.interaction = function0;
        this.modifier = modifier;
        this.spec = spec;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer: the cast or getClass throws otherwise,
        // though its value is unused.
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // Forces the low bit on before s0.d_2.c0: flags 6 becomes 7, and 7 stays 7. changed passes
        // through untouched.
        int updatedFlags = s0.d_2.c0(this.flags | 1);
        A0.c_2 specVar = this.spec;
        int i = this.changed;
        ActionHelper.drawSheet(this.enabled, this.colors, this.thumbParams, this.trackParams, this.thumbWidth, this.thumbHeight, this.focusColor, this.interaction, this.modifier, specVar, composer, updatedFlags, i);
        return x4.n_2.a;
    }
}
