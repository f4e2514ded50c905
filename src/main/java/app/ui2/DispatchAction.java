/*
 * Replays one of two composable calls, and the choice is fixed by the constructor used. Variant 0
 * calls ActionHelper.MapAttribution with a view model and a modifier. Variant 1 calls
 * GameScreens.renderPlayBlock with an ItemInfo and a Boolean. subject and extra are shared untyped
 * slots whose real types depend on variant, and invoke casts them to match.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchAction implements Function2 {
    public final int variant;
    public final Object subject;
    public final Object extra;
    public final boolean flag;
    public final int param;
    public final int defaults;

    /**
     * Variant 0: here i is the change-flag value kept in param, and i2 is the defaults passed on.
     */
    public DispatchAction(GameViewModel viewModel, Modifier modifier, boolean z2, int i, int i2) {
        this.variant = 0;
        this.subject = viewModel;
        this.extra = modifier;
        this.flag = z2;
        this.param = i;
        this.defaults = i2;
    }

    /**
     * Variant 1: i is a plain int argument for renderPlayBlock, stored in param. The changed
     * argument is not stored.
     */
    public DispatchAction(ItemInfo itemInfo, int i, boolean z2, Boolean bool, int changed, int i3) {
        this.variant = 1;
        this.subject = itemInfo;
        this.param = i;
        this.flag = z2;
        this.extra = bool;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The stored change flags get their low bit set, so a param of 4 reaches
                // updateChangedFlags as 5.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.param | 1);
                boolean z = this.flag;
                int d = this.defaults;
                ActionHelper.MapAttribution((GameViewModel) this.subject, (Modifier) this.extra, z, composer, iUpdateChangedFlags, d);
                return Unit.INSTANCE;
            }
            // Handles variant 1 and also any value other than 0.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // With no stored change flags in this variant, the flags are computed from the
                // constant 1 alone.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ItemInfo item = (ItemInfo) this.subject;
                Boolean b = (Boolean) this.extra;
                int d = this.defaults;
                GameScreens.renderPlayBlock(item, this.param, this.flag, b, composer, iUpdateChangedFlags, d);
                return Unit.INSTANCE;
            }
        }
    }
}
