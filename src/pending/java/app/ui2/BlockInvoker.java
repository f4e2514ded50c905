package app.ui2;

/**
 * Variant 0 draws labeledIcon and any other value draws drawItemRow. The changed constructor
 * argument is not stored, and both branches pass s0.d_2.c0(1).
 */
public final class BlockInvoker
implements K4.e_2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        s0.o_2 composerValue = (s0.o_2) composer;
        switch (this.variant) {
            case 0: {
                int updatedChanged = s0.d_2.c0(1);
                GameScreens.labeledIcon(this.label, this.content, composerValue, updatedChanged);
                return x4.n_2.a;
            }
            default: {
                int updatedChanged = s0.d_2.c0(1);
                R0.f_2 content = this.content;
                GameScreens.drawItemRow(this.label, content, composerValue, updatedChanged);
                return x4.n_2.a;
            }
        }
    }

    public final int variant;
    public final String label;
    public final R0.f_2 content;

    public BlockInvoker(String label, R0.f_2 content, int changed, int variant) {
        this.variant = variant;
        this.label = label;
        this.content = content;
    }
}
