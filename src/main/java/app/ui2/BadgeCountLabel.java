/*
 * Composable body that draws a count badge. The count becomes text, is capped at "99+" and gets
 * "×" added through TextBuilder.format. It is drawn with styledText on a modifier chain: graphics
 * layer, l5 step, rectangle background, draw-behind block, then the a_2.l step. The layer and draw
 * blocks are ModifierBlockLambda instances, each remembered in its own replace group, so each is
 * built once and reused on later recompositions.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.ui2.JavaFields.ThemeColors;

public final class BadgeCountLabel implements Function2 {
    public final int count;
    public final Modifier modifier;

    public BadgeCountLabel(int count, Modifier modifier) {
        this.count = count;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        Composer composer = (Composer) composerObj;
        // When the low two flag bits equal 2 and composer.getSkipping() is true, skipToGroupEnd() runs instead of the
        // body.
        if ((((Number) flags).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String text = String.valueOf(count);
            // Only counts above 99 are capped. For example, 150 shows "99+" while 99 shows "99",
            // and zero or negative counts show their own digits.
            if (count > 99) text = "99+";
            text = app.core.TextBuilder.format("×", text);

            // A new lambda is created only while the slot is still empty, so later compositions
            // get the same instance back. This works only if the group key stays fixed.
            composer.startReplaceGroup(590693747);
            Object layerValue = composer.rememberedValue();
            if (layerValue == Composer.Companion.getEmpty()) {
                layerValue = new ModifierBlockLambda(14);
                composer.updateRememberedValue(layerValue);
            }
            Function1 layerBlock = (Function1) layerValue;
            composer.endReplaceGroup();

            // Modifier order sets which step wraps which. The graphics layer goes innermost here,
            // and the background, draw-behind block and padding step are added on top.
            Modifier outer = l5.d_2.E(
                    androidx.compose.ui.graphics.GraphicsLayerModifierKt.graphicsLayer(modifier, layerBlock),
                    2, RectangleShapeKt.getRectangleShape(),
                    L0.x.c(0.45f, L0.x.b),
                    L0.x.c(0.45f, L0.x.b),
                    4);
            Modifier b = androidx.compose.foundation.a_2.b(outer, ThemeColors.surfaceLight, RectangleShapeKt.getRectangleShape());

            composer.startReplaceGroup(590700910);
            Object drawValue = composer.rememberedValue();
            if (drawValue == Composer.Companion.getEmpty()) {
                drawValue = new ModifierBlockLambda(15);
                composer.updateRememberedValue(drawValue);
            }
            Function1 drawBlock = (Function1) drawValue;
            composer.endReplaceGroup();

            Modifier inner = androidx.compose.ui.draw.DrawModifierKt.drawBehind(b, drawBlock);
            Modifier content = androidx.compose.foundation.layout.a_2.l(inner, 5, 4, 6, 4);

            // The text goes onto the finished chain in ThemeColors.darkBrown. The trailing
            // integers are packed masks for styledText.
            Theme.styledText(
                    text, 11, ThemeColors.darkBrown, false, content,
                    1, null, 0f, true,
                    composer, 100860336, 200);
        }
        return Unit.INSTANCE;
    }
}
