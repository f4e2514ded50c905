/*
 * Calls GameScreens2.SaveForm again with ten captured values. Invoked with a Composer, it forwards
 * them with changed flags derived from flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SavePanel implements Function2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String label;
    public final String prefix;
    public final String suffix;
    public final EmissionMode stamp;
    public final Modifier modifier;
    public final Function1 content;
    /**
     * Flag bits captured at construction and reused on every invocation.
     */
    public final int flags;

    public SavePanel(String title, String subtitle, String hint, String label, String prefix, String suffix, EmissionMode stamp, Modifier modifier, Function1 content, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        this.stamp = stamp;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The low bit is always set in flags before they pass through updateChangedFlags. The incoming int
        // is read and discarded.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments follow SaveForm's parameter order, so any change to the fields or the
        // constructor must keep each value in the same position.
        GameScreens2.SaveForm(this.title, this.subtitle, this.hint, this.label, this.prefix, this.suffix, this.stamp, this.modifier, this.content, composer, i);
        return Unit.INSTANCE;
    }
}
