/*
 * Composable lambda that renders DialogUi.SwitchRow from the stored title, enabled flag, callback,
 * delayMs and style, using the caller's Composer.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ThemedContent implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function1 callback;
    public final long delayMs;
    public final int style;
    public final int changed;
    public final int extraChanged;

    public ThemedContent(String title, boolean enabled, Function1 callback, long delayMs, int style, int changed, int extraChanged) {
        this.title = title;
        this.enabled = enabled;
        this.callback = callback;
        this.delayMs = delayMs;
        this.style = style;
        this.changed = changed;
        this.extraChanged = extraChanged;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // changed goes through updateChangedFlags with bit 0 set, while extraChanged is passed
        // unchanged as the last argument; the invoke argument is unboxed but ignored, so it must
        // still be a Number.
        DialogUi.SwitchRow(this.title, this.enabled, this.callback, this.delayMs, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.extraChanged);
        return Unit.INSTANCE;
    }
}
