/*
 * Restart lambda for GameComposables.showProgressFade. It passes the captured values back
 * unchanged, together with the composer and changed flags derived from flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledActionLambda implements Function2 {
    public final int kind;
    /**
     * mask goes to the call last, after the changed flags, without modification.
     */
    public final int mask;
    public final long timeout;
    public final Modifier style;
    public final boolean enabled;
    public final boolean highlighted;
    /**
     * The Modifier is held in style and the IconStyle in modifier; they reach showProgressFade in
     * that order, right after highlighted.
     */
    public final IconStyle modifier;
    public final double scale;
    public final int flags;

    public StyledActionLambda(int i, double scale, long timeout, Modifier style, boolean enabled, boolean highlighted, IconStyle modifier, int flags, int mask) {
        this.kind = i;
        this.scale = scale;
        this.timeout = timeout;
        this.style = style;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.modifier = modifier;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing in 1 forces the restarted call to recompose; for example, flags 6 becomes 7
        // before updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        GameComposables.showProgressFade(this.kind, this.scale, this.timeout, this.style, this.enabled, this.highlighted, this.modifier, composer, changed, this.mask);
        return Unit.INSTANCE;
    }
}
