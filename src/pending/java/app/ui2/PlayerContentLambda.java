package app.ui2;

public final class PlayerContentLambda implements K4.e_2 {
    public final ModSub modSub;
    public final double value;

    public PlayerContentLambda(ModSub modSub, double d) {
        this.modSub = modSub;
        this.value = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Draws PhotoBoxContent for modSub and value through c0.c_2.a, unless the flag check lets
        // composer.R() run instead.
        s0.o_2 composer = (s0.o_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            c0.c_2.a(androidx.compose.foundation.layout.d_2.c, null, A0.h_2.b(-1251418793, new PhotoBoxContent(this.modSub, this.value), composer), composer, 3078, 6);
        }
        return x4.n_2.a;
    }
}
