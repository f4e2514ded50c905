package app.ui2;

import java.util.List;

public final class ListBoxLambda implements K4.e_2 {
    public final CommandGlyph commandGlyph;
    public final List items;
    public final float size;

    public ListBoxLambda(CommandGlyph commandGlyph, List list, float f5, int i) {
        this.commandGlyph = commandGlyph;
        this.items = list;
        this.size = f5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The list is passed as held rather than copied, so any change made to it is seen when
        // rendering happens.
        GameScreens3.renderItems(this.commandGlyph, this.items, this.size, composer, s0.d_2.c0(1));
        return x4.n_2.a;
    }
}
