package app.ui2;

// Recomposes AvatarEditor with the stored arguments.
public final class FloatActionLambda implements K4.e_2 {
    public final int flags;
    public final GameViewModel model;
    public final float alpha;

    public FloatActionLambda(GameViewModel model, float alpha, int flags) {
        this.model = model;
        this.alpha = alpha;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // flags with its low bit forced on is what gets passed.
        int changed = s0.d_2.c0(this.flags | 1);
        AvatarEditorScreen.AvatarEditor(this.model, this.alpha, composer, changed);
        return x4.n_2.a;
    }
}
