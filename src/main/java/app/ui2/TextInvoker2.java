/*
 * Replays one StampUi.animateCounter call from Compose with the captured scene, scale, text,
 * vertical offset and modifier.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TextInvoker2 implements Function2 {
    public final RoundScene owner;
    public final float scale;
    public final String text;
    public final float offset;
    public final Modifier style;
    /**
     * Only the five drawing values are stored; the trailing int is not kept.
     */
    public TextInvoker2(RoundScene g, float scale, String text, float offset, Modifier style, int defaultFlags) {
        this.owner = g;
        this.scale = scale;
        this.text = text;
        this.offset = offset;
        this.style = style;
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer)p1;
        // The changed flags come from a fixed constant through updateChangedFlags, not from
        // invoke's second argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        float y = this.offset;
                
        Modifier style = this.style;
        StampUi.animateCounter(this.owner, this.scale, this.text, y, style, $composer, changed);
        return Unit.INSTANCE;
    }
}
