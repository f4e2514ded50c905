/*
 * Replays one of two GameScreens4 drawing calls from Compose. invoke picks drawText or
 * drawIconLayer by kind and adds the Composer from its first argument. Everything else is captured
 * at construction, so one instance always redraws with the same text or path, size, offset and
 * colour.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidPath;

/**
 * kind 1 (the String constructor) draws text, and kind 0 (the AndroidPath constructor) draws an icon
 * layer. text holds the matching type.
 */
public final class PaintInvoker implements Function2 {
    /**
     * Any value other than 0 takes the default branch, which casts text to String. Only the String
     * constructor sets a non-zero kind.
     */
    public final int kind;
    public final Object text;
    /**
     * A packed long passed unchanged to the draw call; color is a long passed the same way.
     */
    public final long offset;
    public final Modifier style;
    public final long color;
    /**
     * flags holds the recorded changed flags, and extra holds the final int argument of either
     * draw call.
     */
    public final int flags;
    public final int extra;
    public final float size;
    /**
     * Parameters arrive in drawText order, with size as the float in second place.
     */
    public PaintInvoker(String text, float size, long offset, Modifier style, long color, int flags, int extra) {
        this.kind = 1;
        this.text = text;
        this.size = size;
        this.offset = offset;
        this.style = style;
        this.color = color;
        this.flags = flags;
        this.extra = extra;
    }

    public PaintInvoker(AndroidPath utils, long offset, Modifier style, long color, float size, int flags, int extra) {
        this.kind = 0;
        this.text = utils;
        this.offset = offset;
        this.style = style;
        this.color = color;
        this.size = size;
        this.flags = flags;
        this.extra = extra;
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer;
        int changed;
        switch (kind) {
            default: {
                $composer = (Composer)p1;
                // The lowest bit is forced on before updateChangedFlags, the same as in the icon
                // branch.
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                String label = (String)this.text;
                float textSize = this.size;
                Modifier modifier = this.style;
                long tint = this.color;
                int defaults = this.extra;
                                
                // drawText takes size before offset, while drawIconLayer takes offset, modifier
                // and tint before size. The same fields therefore land in different argument
                // positions.
                GameScreens4.drawText(label, textSize, this.offset, modifier, tint, $composer, changed, defaults);
                return Unit.INSTANCE;
            }
            
            case 0: {
                $composer = (Composer)p1;
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AndroidPath layer = (AndroidPath)this.text;
                float layerSize = this.size;
                Modifier modifier = this.style;
                long tint = this.color;
                int defaults = this.extra;
                
                GameScreens4.drawIconLayer(layer, this.offset, modifier, tint, layerSize, $composer, changed, defaults);
                return Unit.INSTANCE;
            }
        }
        
    }
}
