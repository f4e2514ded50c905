package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderLambda implements Function2 {
    public final int index;
    public final int $text;
    public final E0.o_2 $modifier;

    /**
     * i2 is never stored. The last argument picks the branch: 0 renders the play icon, anything
     * else the panel content.
     */
    public HeaderLambda(int i, E0.o_2 modifier, int i2, int i3) {
        this.index = i3;
        this.$text = i;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        s0.o_2 composer = (s0.o_2) o1;
        switch (this.index) {
            case 0:
                int iC0 = s0.d_2.c0(1);
                GameScreens3.renderPlayIcon(this.$text, iC0, this.$modifier, composer);
                break;
            default:
                int iC02 = s0.d_2.c0(1);
                GameScreens.PanelContent(this.$text, iC02, this.$modifier, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
