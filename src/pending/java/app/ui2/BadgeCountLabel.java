package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders count as a small badge with counts above 99 capped.
 */
public final class BadgeCountLabel implements Function2 {
    public final int count;
    public final E0.o_2 modifier;

    public BadgeCountLabel(int count, E0.o_2 modifier) {
        this.count = count;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        s0.o_2 composer = (s0.o_2) composerObj;
        // When the low two flag bits equal 2 and composer.D() is true, R() runs instead of the
        // body.
        if ((((Number) flags).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            String text = String.valueOf(count);
            // Caps the shown text: 99 stays "99", 100 or more becomes "99+"; negative counts are
            // shown unchanged.
            if (count > 99) text = "99+";
            text = app.core.TextBuilder.format("×", text);

            composer.X(590693747);
            Object layerValue = composer.M();
            // Neither modifier lambda captures anything, so each is remembered without a key and
            // built only once.
            if (layerValue == s0.l_2.a) {
                layerValue = new ModifierBlockLambda(14);
                composer.h0(layerValue);
            }
            Function1 layerBlock = (Function1) layerValue;
            composer.q(false);

            E0.o_2 outer = l5.d_2.E(
                    androidx.compose.ui.graphics.a_2.a(modifier, layerBlock),
                    2, L0.s_2.a_3,
                    L0.x.c(0.45f, L0.x.b),
                    L0.x.c(0.45f, L0.x.b),
                    4);
            // The same shape constant is used for the graphics layer and the background so their
            // outlines match.
            E0.o_2 b = androidx.compose.foundation.a_2.b(outer, ThemeColors.surfaceLight, L0.s_2.a_3);

            composer.X(590700910);
            Object drawValue = composer.M();
            if (drawValue == s0.l_2.a) {
                drawValue = new ModifierBlockLambda(15);
                composer.h0(drawValue);
            }
            Function1 drawBlock = (Function1) drawValue;
            composer.q(false);

            E0.o_2 inner = androidx.compose.ui.draw.a_2.a(b, drawBlock);
            E0.o_2 content = androidx.compose.foundation.layout.a_2.l(inner, 5, 4, 6, 4);

            Theme.styledText(
                    text, 11, ThemeColors.darkBrown, false, content,
                    1, null, 0f, true,
                    composer, 100860336, 200);
        }
        return Unit.INSTANCE;
    }
}
