/*
 * Restart lambda shared by five composables: mode picks which one invoke calls, and the four
 * Object fields are generic slots whose meaning depends on that mode. Each constructor fills the
 * slots in its own order, so a branch works only when paired with a constructor whose layout
 * matches its casts. Every branch passes its own fixed constant through updateChangedFlags.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    public final int mode;
    public final Object snippet;
    public final Object subject;
    public final Object peakRaw;
    public final Object backService;

    /**
     * Always sets mode 2 and fills the slots showSuggestionHeader reads: action in peakRaw,
     * modifier in subject, listener in snippet and secondAction in backService.
     */
    public DispatchFunction2(Function0 action, Modifier modifier, ListChangeListener listener, Function0 secondAction, int flags) {
        this.mode = 2;
        this.peakRaw = action;
        this.subject = modifier;
        this.snippet = listener;
        this.backService = secondAction;
    }

    /**
     * Layout for modes 0, 1 and 4: first goes to subject, second to backService, third to peakRaw
     * and the callback to snippet. For example, mode 4 expects a GameViewModel, a LazyListState, a
     * MutableState and a Function1 in that order.
     */
    public DispatchFunction2(Object first, Object second, Object third, Function1 callback, int flags, int mode) {
        this.mode = mode;
        this.subject = first;
        this.backService = second;
        this.peakRaw = third;
        this.snippet = callback;
    }

    /**
     * Layout for mode 3: first goes to subject, second to snippet, and the two lambdas to
     * backService and peakRaw. This matches showPathContent's MutableState, String and two
     * ComposableLambda parameters.
     */
    public DispatchFunction2(Object first, Object second, Function content, Function secondContent, int flags, int mode) {
        this.mode = mode;
        this.subject = first;
        this.snippet = second;
        this.backService = content;
        this.peakRaw = secondContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A mode outside 0 to 3 falls to default and renders the backpack, so any unexpected mode
        // value has its slots cast to that branch's types.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreensKt.ProfileSection((FeedItem) this.subject, (Function1) this.snippet, (Function1) this.backService, (Function0) this.peakRaw, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(3073);
                DialogUi.SegmentSelector((String) this.subject, (List) this.backService, this.peakRaw, (Function1) this.snippet, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(3073);
                NameScreens.showSuggestionHeader((Function0) this.peakRaw, (Modifier) this.subject, (ListChangeListener) this.snippet, (Function0) this.backService, composer3, changed3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(3511);
                NameScreens.showPathContent((MutableState) this.subject, (String) this.snippet, (androidx.compose.runtime.internal.ComposableLambda) this.backService, (androidx.compose.runtime.internal.ComposableLambda) this.peakRaw, composer4, changed4);
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed5 = RecomposeScopeImplKt.updateChangedFlags(3457);
                GameScreens.renderBackpack((GameViewModel) this.subject, (androidx.compose.foundation.lazy.LazyListState) this.backService, (MutableState) this.peakRaw, (Function1) this.snippet, composer5, changed5);
                return Unit.INSTANCE;
        }
    }
}
