/*
 * Re-runs GameScreens4.renderCardItem when Compose restarts the card's scope. The constructor
 * captures the style, the enabled flag, alpha and the caller's changed flags. invoke receives the
 * Composer plus an int, and replays the call with those captured values.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BannerDispatchFunction implements Function2 {
    public final int mode;
    public final KeyInfo style;
    public final boolean enabled;
    public final float alpha;
    public final int flags;

    /**
     * Argument i becomes flags and i2 becomes mode, so swapping them changes both the recorded
     * flags and the branch taken.
     */
    public BannerDispatchFunction(KeyInfo style, boolean z, float f, int i, int i2) {
        this.mode = i2;
        this.style = style;
        this.enabled = z;
        this.alpha = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All four branches, including default, make the identical call, so mode never changes
        // what is rendered.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Setting bit 0 of the captured flags before updateChangedFlags turns 6 into 7 and
                // leaves 7 as 7. The int passed to invoke is read but plays no part in the flags.
                int changed = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer2, RecomposeScopeImplKt.updateChangedFlags(changed2));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed3 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer3, RecomposeScopeImplKt.updateChangedFlags(changed3));
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed4 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer4, RecomposeScopeImplKt.updateChangedFlags(changed4));
                return Unit.INSTANCE;
        }
    }
}
