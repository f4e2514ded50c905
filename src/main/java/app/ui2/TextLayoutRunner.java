/*
 * Holds the arguments of SectionCard, including its composable content lambda, so the card can be
 * run again as a two-argument composable lambda with the Composer passed in.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextLayoutRunner implements Function2 {
    public final String title;
    public final String subtitle;
    public final long color;
    public final Modifier modifier;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int changed;

    public TextLayoutRunner(String str, String str2, long j, Modifier modifier, androidx.compose.runtime.internal.ComposableLambda content, int i) {
        this.title = str;
        this.subtitle = str2;
        this.color = j;
        this.modifier = modifier;
        this.content = content;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored changed mask before updateChangedFlags. For example, a
        // stored 2 becomes 3.
        GameScreens2.SectionCard(this.title, this.subtitle, this.color, this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
