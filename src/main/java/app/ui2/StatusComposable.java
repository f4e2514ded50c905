/*
 * Composable lambda that forwards text, bold, italic and color to GameScreens2.showGuideline with
 * the caller's Composer.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StatusComposable implements Function2 {
    public final String text;
    public final boolean bold;
    public final boolean italic;
    public final int changed;
    public final int color;

    public StatusComposable(String text, boolean bold, boolean italic, int changed, int color) {
        this.text = text;
        this.bold = bold;
        this.italic = italic;
        this.changed = changed;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The invoke argument is unboxed but not used; the stored changed mask with bit 0 set goes
        // through updateChangedFlags instead, and color is passed after the mask.
        GameScreens2.showGuideline(this.text, this.bold, this.italic, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.color);
        return Unit.INSTANCE;
    }
}
