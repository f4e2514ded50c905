/*
 * Restart lambda that redraws styled text by passing its stored text, color, size and modifier to
 * GameScreens2.styledText with the given composer; the second argument is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatTextLambda implements Function2 {
    public final String text;
    public final long color;
    public final float size;
    public final Modifier modifier;
    public final int changed;

    public FloatTextLambda(String str, long j, float f5, Modifier modifier, int i) {
        this.text = str;
        this.color = j;
        this.size = f5;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The stored mask gets its low bit set before updateChangedFlags, so the call receives an
        // adjusted mask rather than the raw one.
        int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        float f5 = this.size;
        GameScreens2.styledText(this.text, this.color, f5, this.modifier, composer, iC0);
        return Unit.INSTANCE;
    }
}
