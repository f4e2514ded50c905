/*
 * Captures the thirteen arguments of a past-totals composable so the call can be made later as a
 * two-argument lambda. When invoked, it takes the composer from the first argument and computes
 * changed flags. It then passes every stored value, unchanged, to GameScreens.drawPastTotals.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ControlsContent implements Function2 {
    public final Portal portal;
    public final long durationMs;
    public final boolean enabled;
    public final Integer iconRes;
    public final Integer labelRes;
    public final Integer tintRes;
    public final long delayMs;
    public final boolean selected;
    public final SpotState spotState;
    public final boolean pressed;
    public final boolean animated;
    public final Function0 onClick;
    public final Function1 onLongClick;

    public ControlsContent(Portal portal, long durationMs, boolean enabled, Integer iconRes, Integer labelRes, Integer tintRes, long delayMs, boolean selected, SpotState spotState, boolean pressed, boolean animated, Function0 onClick, Function1 onLongClick, int flags) {
        this.portal = portal;
        this.durationMs = durationMs;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.tintRes = tintRes;
        this.delayMs = delayMs;
        this.selected = selected;
        this.spotState = spotState;
        this.pressed = pressed;
        this.animated = animated;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the first argument is read. It must be a Composer, or the cast throws.
        Composer composer = (Composer) obj;
        // The flags come from the constant 1 and not from any stored value, so every invocation
        // passes the same flag word.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        Portal portal = this.portal;
        Function0 onClick = this.onClick;
        Function1 onLongClick = this.onLongClick;
        // The argument order is tied to drawPastTotals position by position. Two longs
        // (durationMs, delayMs) and three nullable Integer ids sit among the booleans, so any
        // reordering here must follow that signature.
        GameScreens.drawPastTotals(portal, this.durationMs, this.enabled, this.iconRes, this.labelRes, this.tintRes, this.delayMs, this.selected, this.spotState, this.pressed, this.animated, onClick, onLongClick, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
