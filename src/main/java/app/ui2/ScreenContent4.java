/*
 * Captures the twelve arguments of the spot-details screen so the call can be made later as a
 * two-argument lambda. When invoked, it forwards them with the composer and a fixed flag word to
 * GameScreens.spotDetails.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContent4 implements Function2 {
    public final float padding;
    public final Portal state;
    public final Function1 onSelect;
    public final Function0 onStart;
    public final Modifier modifier;
    public final Function0 onReset;
    public final Function0 onNext;
    public final Function0 onSkip;
    public final Function0 onShare;
    public final Function0 onDone;
    public final float elevation;
    public final GameViewModel session;

    public ScreenContent4(GameViewModel gameViewModel, Portal portal, float padding, Function0 onStart, Function1 onSelect, Function0 onSkip, Function0 onNext, Modifier modifier, Function0 onReset, Function0 onShare, Function0 onDone, float elevation, int flags) {
        this.session = gameViewModel;
        this.state = portal;
        this.padding = padding;
        this.onStart = onStart;
        this.onSelect = onSelect;
        this.onSkip = onSkip;
        this.onNext = onNext;
        this.modifier = modifier;
        this.onReset = onReset;
        this.onShare = onShare;
        this.onDone = onDone;
        this.elevation = elevation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The flags come from a fixed constant, so they never depend on how this lambda is
        // invoked.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(14155777);
        Portal portal = this.state;
        Function0 onDone = this.onDone;
        float elevation = this.elevation;
        // The call order follows the constructor order, not the field declaration order. Both must
        // keep matching the spotDetails signature.
        GameScreens.spotDetails(this.session, portal, this.padding, this.onStart, this.onSelect, this.onSkip, this.onNext, this.modifier, this.onReset, this.onShare, onDone, elevation, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
