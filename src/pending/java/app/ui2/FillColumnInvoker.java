package app.ui2;

import androidx.compose.foundation.layout.FillElement;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FillColumnInvoker implements Function2 {
    public final PathSpec $pathSpec;
    public final List $positions;
    public final float $xPad;
    public final float $bottomPad;

    public FillColumnInvoker(PathSpec pathSpec, List list, float f, float f2) {
        this.$pathSpec = pathSpec;
        this.$positions = list;
        this.$xPad = f;
        this.$bottomPad = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The body runs unless the low two bits of the flags equal 2 and D() is true. In that case
        // only R() is called.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.D()) {
            FillElement fillElement = androidx.compose.foundation.layout.d_2.c;
            composer.X(1898812668);
            // The non-short-circuit | makes all four i and d calls run on every pass, not just
            // until the first change is found.
            boolean changed = composer.i(this.$pathSpec) | composer.i(this.$positions) | composer.d(this.$xPad) | composer.d(this.$bottomPad);
            Object rememberedValue = composer.M();
            // A new PathDrawer is built only when an input changed or M() returned s0.l_2.a.
            // Otherwise the held one is reused.
            if (changed || rememberedValue == s0.l_2.a) {
                rememberedValue = new PathDrawer(this.$pathSpec, this.$positions, this.$xPad, this.$bottomPad);
                composer.h0(rememberedValue);
            }
            Function1 modTurnIndicator = (Function1) rememberedValue;
            composer.q(false);
            y2.z_2.e(fillElement, modTurnIndicator, composer, 6);
            return Unit.INSTANCE;
        }
        composer.R();
        return Unit.INSTANCE;
    }
}
