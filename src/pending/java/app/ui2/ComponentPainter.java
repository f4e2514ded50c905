/*
 * Replays a sheet draw with fixed inputs. The constructor captures every argument
 * ActionHelper.drawSheet needs except the Composer and the final flags. Each invoke passes them
 * back in the same order together with the Composer it receives. Nothing captured changes after
 * construction, so every invocation draws with identical values and only the Composer differs.
 */
package app.ui2;

import app.ui2.button.ButtonStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentPainter implements Function2 {
    public final boolean enabled;
    public final Modifier.Companion colors;
    public final ButtonStyle thumbParams;
    public final SeekDirection trackParams;
    public final float thumbWidth;
    public final float thumbHeight;
    public final E0.e_2 focusColor;
    public final Function0 interaction;
    public final L0.x modifier;
    public final androidx.compose.runtime.internal.ComposableLambda spec;
    public final int flags;
    public final int changed;

    /**
     * Arguments are stored in drawSheet's parameter order, with flags and changed as the two ints
     * at the end.
     */
    public ComponentPainter(boolean z, Modifier.Companion colors, ButtonStyle buttonStyle, SeekDirection seekDirection, float f, float f2, E0.e_2 focusColor, Function0 function0, L0.x modifier, androidx.compose.runtime.internal.ComposableLambda spec, int i, int i2) {
        this.enabled = z;
        this.colors = colors;
        this.thumbParams = buttonStyle;
        this.trackParams = seekDirection;
        this.thumbWidth = f;
        this.thumbHeight = f2;
        this.focusColor = focusColor;
        this.interaction = function0;
        this.modifier = modifier;
        this.spec = spec;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer, or its cast throws ClassCastException; its value
        // is not forwarded to drawSheet.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Forces the low bit on before updateChangedFlags: flags 6 becomes 7, and 7 stays 7. changed passes
        // through untouched.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        androidx.compose.runtime.internal.ComposableLambda specVar = this.spec;
        int i = this.changed;
        ActionHelper.drawSheet(this.enabled, this.colors, this.thumbParams, this.trackParams, this.thumbWidth, this.thumbHeight, this.focusColor, this.interaction, this.modifier, specVar, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
