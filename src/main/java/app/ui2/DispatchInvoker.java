/*
 * Packs five different composable calls into one two-argument function, chosen by kind. Each
 * constructor fills the generic Object fields for one target, and invoke casts them back to the
 * types that target needs. Kinds 0 to 3 treat index as recorded changed flags and count as a
 * trailing int. The showSpotControls form instead passes both as ordinary arguments.
 */
package app.ui2;

import app.ui2.button.ButtonStyle;
import app.ui2.button.ButtonTone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DispatchInvoker implements Function2 {
    /**
     * Selects the call invoke makes: 0 EchoPanel, 1 drawLoading, 2 titledSection, 3
     * animatedContainer, and any other value showSpotControls.
     */
    public final int kind;
    public final int index;
    public final int count;
    public final Object owner;
    public final Object extra;
    public final Object arg;
    public final Object onDone;
    /**
     * Builds kind 0 for EchoPanel. owner, extra, onDone and arg hold the view model, index,
     * modifier companion and count. The two trailing ints become index and count, used as the
     * changed flags and the final int argument.
     */
    public DispatchInvoker(GameViewModel vx, Integer index, Modifier.Companion draftStep, Integer count, int defaultFlags, int defaultMask) {
        this.kind = 0;
        this.owner = vx;
        this.extra = index;
        this.onDone = draftStep;
        this.arg = count;
        this.index = defaultFlags;
        this.count = defaultMask;
    }

    /**
     * General form used for kinds 1 to 3. The objects passed must match the casts in the chosen
     * branch, or invoke throws ClassCastException.
     */
    public DispatchInvoker(Object owner, Object extra, Object arg, Object onDone, int index, int count, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.arg = arg;
        this.onDone = onDone;
        this.index = index;
        this.count = count;
    }

    /**
     * Builds kind 4, which falls to the default branch. Here index and count are real arguments of
     * showSpotControls, not flags.
     */
    public DispatchInvoker(int index, MissionDraftStep draftStep, int count, Function1 extra, Function0 arg, Function1 onDone, int defaultFlags) {
        this.kind = 4;
        this.index = index;
        this.owner = draftStep;
        this.count = count;
        this.extra = extra;
        this.arg = arg;
        this.onDone = onDone;
    }
    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            default: {
                Composer $composer = (Composer)p1;
                // This branch passes a fixed value through updateChangedFlags, because index holds
                // data here rather than stored flags.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                MissionDraftStep draftStep = (MissionDraftStep)this.owner;
                Function0 predicate = (Function0)this.arg;
                Function1 done = (Function1)this.onDone;
                GameScreens2.showSpotControls(this.index, draftStep, this.count, (Function1)this.extra, predicate, done, $composer, changed);
                return Unit.INSTANCE;
            }
            
            case 3: {
                Composer $composer = (Composer)p1;
                // In kinds 0 to 3, the lowest bit of index is forced on before updateChangedFlags,
                // and count goes in as the last int argument.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda)this.onDone;
                GameScreens2.animatedContainer(this.owner, (Modifier)this.extra, (Function1)this.arg, content, $composer, changed, this.count);
                return Unit.INSTANCE;
            }
            
            case 2: {
                Composer $composer = (Composer)p1;
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                Function1 done = (Function1)this.onDone;
                GameScreens2.titledSection((String)this.owner, (Modifier)this.extra, (String)this.arg, done, $composer, changed, this.count);
                return Unit.INSTANCE;
            }
            
            case 1: {
                Composer $composer = (Composer)p1;
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                L0.x color = (L0.x)this.onDone;
                GameComposables.drawLoading((ButtonStyle)this.owner, (ButtonTone)this.extra, (Modifier)this.arg, color, $composer, changed, this.count);
                return Unit.INSTANCE;
            }
            
            case 0: {
                Composer $composer = (Composer)p1;
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                Integer second = (Integer)this.arg;
                GameScreensKt.EchoPanel((GameViewModel)this.owner, (Integer)this.extra, (Modifier.Companion)this.onDone, second, $composer, changed, this.count);
                return Unit.INSTANCE;
            }
        }
    }
}
