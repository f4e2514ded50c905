/*
 * Restart lambda for GameComposables.StampCard. The constructor captures a HoldCard, three
 * strings, a LogLine, a long duration, four floats and an Offset, and invoke replays the call with
 * them in that order.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PanelDispatchFunction implements Function2 {
    public final HoldCard item;
    public final String title;
    public final String subtitle;
    public final LogLine icon;
    public final String tag;
    /**
     * Passed as the sixth argument of StampCard, between the tag and the four float values.
     */
    public final long durationMillis;
    public final float width;
    public final float height;
    public final float padding;
    public final float radius;
    public final Offset offset;

    /**
     * The four floats are kept in order as width, height, padding and radius, and invoke passes
     * them on in that same order.
     */
    public PanelDispatchFunction(HoldCard item, String str, String str2, LogLine icon, String str3, long j, float f, float f2, float f3, float f4, Offset offset, int i) {
        this.item = item;
        this.title = str;
        this.subtitle = str2;
        this.icon = icon;
        this.tag = str3;
        this.durationMillis = j;
        this.width = f;
        this.height = f2;
        this.padding = f3;
        this.radius = f4;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Changed flags are rebuilt from the constant 1 on each restart.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        GameComposables.StampCard(this.item, this.title, this.subtitle, this.icon, this.tag, this.durationMillis, this.width, this.height, this.padding, this.radius, this.offset, composer, changed);
        return Unit.INSTANCE;
    }
}
