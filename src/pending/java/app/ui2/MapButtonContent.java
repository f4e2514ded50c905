package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content for a map button, drawn as a 44-wide box around BoxConstraintsContent.
 */
public final class MapButtonContent implements Function2 {
    public final TurnState button;
    public final float elevation;

    public MapButtonContent(TurnState turnState, float f) {
        this.button = turnState;
        this.elevation = f;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // Skips when the changed bits equal 2 and the composer allows skipping. Otherwise the box
        // is drawn again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            c0.c_2.a(androidx.compose.foundation.layout.d_2.g(E0.l_2.a, 44, 0.0F, 2), E0.b_2.Q, A0.h_2.b(-1032039260, new BoxConstraintsContent(this.button, this.elevation), composer), composer, 3126, 4);
        }
        return Unit.INSTANCE;
    }
}
