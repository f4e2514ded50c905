package app.ui2;

/**
 * Both kinds make the same FadeButton call with the same arguments, so kind does not change what
 * is drawn.
 */
public final class LayoutAction3 implements K4.e_2 {
    public final E0.o_2 modifier;
    public final ButtonStyle style;
    public final L0.x icon;
    public final int kind;
    public final FadeState owner;
    public final K4.a_2 action;
    public final ButtonTone tone;
    public final boolean enabled;
    public final int flags;
    public final int flags2;

    /**
     * The last int is the kind; flags and flags2 are the two ints before it.
     */
    public LayoutAction3(FadeState fadeState, boolean z, E0.o_2 modifier, ButtonStyle buttonStyle, ButtonTone buttonTone, L0.x icon, K4.a_2 function0, int i, int i2, int i3) {
        this.kind = i3;
        this.owner = fadeState;
        this.enabled = z;
        this.modifier = modifier;
        this.style = buttonStyle;
        this.tone = buttonTone;
        this.icon = icon;
        this.action = function0;
        this.flags = i;
        this.flags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer;
        int intValue;
        switch (this.kind) {
            case 0:
                composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // flags goes to c0 with its lowest bit set, and flags2 is passed through unchanged
                // as the last argument.
                intValue = s0.d_2.c0(this.flags | 1);
                FadeState fadeState = this.owner;
                int i = this.flags2;
                GameComposables.FadeButton(fadeState, this.enabled, this.modifier, this.style, this.tone, this.icon, this.action, composer, intValue, i);
                return x4.n_2.a;
            default:
                composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                intValue = s0.d_2.c0(this.flags | 1);
                FadeState fadeState2 = this.owner;
                int i2 = this.flags2;
                GameComposables.FadeButton(fadeState2, this.enabled, this.modifier, this.style, this.tone, this.icon, this.action, composer, intValue, i2);
                return x4.n_2.a;
        }
    }
}
