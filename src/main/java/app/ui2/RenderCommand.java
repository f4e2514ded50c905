/*
 * Re-runs GameScreens3.showLabeledBar with the stored text, scale, duration, modifier, zoom and
 * highlight flag when called with a Composer. The stored flags get bit 0 forced on before
 * updateChangedFlags, and extra goes on unchanged as the defaults mask.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenderCommand implements Function2 {
    public final String text;
    public final double scale;
    public final long duration;
    public final Modifier style;
    public final int zoom;
    public final boolean highlighted;
    public final int flags;
    public final int extra;

    public RenderCommand(String str, double scale, long duration, Modifier style, int zoom, boolean highlighted, int flags, int extra) {
        this.text = str;
        this.scale = scale;
        this.duration = duration;
        this.style = style;
        this.zoom = zoom;
        this.highlighted = highlighted;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // OR-ing 1 sets the lowest changed bit: flags 6 becomes 7, while flags 7 stays 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        boolean isHighlighted = this.highlighted;
        int defaults = this.extra;
        GameScreens3.showLabeledBar(this.text, this.scale, this.duration, this.style, this.zoom, isHighlighted, composer, changedFlags, defaults);
        return Unit.INSTANCE;
    }
}
