/*
 * Composable body that stores up to five values plus a flag and, when called with a Composer,
 * passes them to one of four composables chosen by kind. What each slot holds depends on kind, and
 * invoke casts the slots to the types that kind's target needs.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class DispatchAction4 implements Function2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Function callback;
    public final int changed;
    public final int defaults;

    /**
     * General form: the caller must store values of the types the chosen kind's branch casts to,
     * or invoke throws ClassCastException.
     */
    public DispatchAction4(Object first, boolean flag, Object second, Object third, Function callback, int changed, int defaults, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 0 for CallSignContent: the view model goes in first, text in second, secondText
     * in third and the action in callback.
     */
    public DispatchAction4(GameViewModel viewModel, String text, boolean flag, String secondText, Function0 action, int changed, int defaults) {
        this.kind = 0;
        this.first = viewModel;
        this.second = text;
        this.flag = flag;
        this.third = secondText;
        this.callback = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 1 for SheetContainer; the action goes to callback and update to first, matching
     * the order in which invoke passes them.
     */
    public DispatchAction4(boolean flag, Function0 action, Function1 update, Function0 secondAction, androidx.compose.runtime.internal.ComposableLambda content, int changed, int defaults) {
        this.kind = 1;
        this.flag = flag;
        this.callback = action;
        this.first = update;
        this.second = secondAction;
        this.third = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 is set on the stored flags before updateChangedFlags, so changed 4 becomes
                // 5.
                int c0 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreensKt.CallSignContent((GameViewModel) this.first, (String) this.second, this.flag, (String) this.third, (Function0) this.callback, composer, c0, this.defaults);
                return Unit.INSTANCE;
            case 1:
                int c02 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DialogUi.SheetContainer(this.flag, (Function0) this.callback, (Function1) this.first, (Function0) this.second, (androidx.compose.runtime.internal.ComposableLambda) this.third, composer, c02, this.defaults);
                return Unit.INSTANCE;
            // Kind 2 passes first as an untyped value and takes the content lambda from callback.
            case 2:
                int c03 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameComposables.renderAnimated(this.first, this.flag, (Modifier) this.second, (E0.c_2) this.third, (androidx.compose.runtime.internal.ComposableLambda) this.callback, composer, c03, this.defaults);
                return Unit.INSTANCE;
            // Kind 3, or any other value, renders LabeledToggleRow with an ImageVector in first.
            default:
                int c04 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameComposables.LabeledToggleRow((ImageVector) this.first, this.flag, (String) this.second, (String) this.third, (Function0) this.callback, composer, c04, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
