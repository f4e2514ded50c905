/*
 * Holds every argument of TextChip, including a click callback and a defaults mask, and passes
 * them again in invoke with the Composer taken from its first argument.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextRenderer implements Function2 {
    public final String text;
    public final long color;
    public final boolean selected;
    public final boolean enabled;
    public final Modifier modifier;
    public final float size;
    public final Function0 onClick;
    public final int changed;
    /**
     * Passed to TextChip unchanged, unlike changed, which goes through updateChangedFlags.
     */
    public final int defaults;

    public TextRenderer(String str, long j, boolean z, boolean z2, Modifier modifier, float f, Function0 function0, int i, int i2) {
        this.text = str;
        this.color = j;
        this.selected = z;
        this.enabled = z2;
        this.modifier = modifier;
        this.size = f;
        this.onClick = function0;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into changed before conversion. For example, a stored 4 becomes 5, and a
        // stored 5 stays 5.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameScreens3.TextChip(this.text, this.color, this.selected, this.enabled, this.modifier, this.size, this.onClick, composer, iUpdateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
