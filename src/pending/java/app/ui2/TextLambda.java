package app.ui2;

public final class TextLambda implements K4.e_2 {
    public final int kind;
    public final String text;

    /**
     * The middle argument is ignored.
     */
    public TextLambda(String text, int unused, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        s0.o_2 composer = (s0.o_2) p0;
        ((Integer) p1).intValue();
        // kind picks the composable: 0 for hint, 1 for section title, 2 for animated label, and
        // any other value for caption. Each gets c0(1).
        switch (i) {
            case 0:
                int changedFlags = s0.d_2.c0(1);
                GameScreensKt.HintText(this.text, composer, changedFlags);
                return x4.n_2.a;
            case 1:
                int changedFlags2 = s0.d_2.c0(1);
                GameScreens3.showSectionTitle(this.text, composer, changedFlags2);
                return x4.n_2.a;
            case 2:
                int flags = s0.d_2.c0(1);
                ActionHelper.AnimatedLabel(this.text, composer, flags);
                return x4.n_2.a;
            default:
                int changedFlags3 = s0.d_2.c0(1);
                GameScreens.drawCaption(this.text, composer, changedFlags3);
                return x4.n_2.a;
        }
    }
}
