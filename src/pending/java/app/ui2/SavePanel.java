package app.ui2;

/**
 * Recomposition wrapper that calls SaveForm again with the captured arguments.
 */
public final class SavePanel implements K4.e_2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String label;
    public final String prefix;
    public final String suffix;
    public final EmissionMode stamp;
    public final E0.o_2 modifier;
    public final K4.c_2 content;
    public final int flags;

    public SavePanel(String title, String subtitle, String hint, String label, String prefix, String suffix, EmissionMode stamp, E0.o_2 modifier, K4.c_2 content, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        this.stamp = stamp;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Number) obj2).intValue();
        // The low bit is always set in flags before they pass through s0.d_2.c0. The incoming int
        // is read and discarded.
        int i = s0.d_2.c0(this.flags | 1);
        GameScreens2.SaveForm(this.title, this.subtitle, this.hint, this.label, this.prefix, this.suffix, this.stamp, this.modifier, this.content, composer, i);
        return x4.n_2.a;
    }
}
