/*
 * Replays EditSpotScreenKt.showQuizStep in a column scope with a ModerationStore and four
 * callbacks. It passes the Composer it receives and the stored changed flags with the low bit set.
 */
package app.ui2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripleActionInvoker implements Function2 {
    public final int variant;
    public final ColumnScope state;
    public final ModerationStore tracker;
    public final Function1 owner;
    public final Function0 onSubmit;
    public final Function1 onUpdate;
    public final Function1 onAction;
    public final int changed;

    /**
     * Parameters land in fields with other names: onPromote goes to owner, onDemote to onSubmit,
     * onDelete to onUpdate, onUpdate to onAction, and swap becomes changed.
     */
    public TripleActionInvoker(ColumnScope state, ModerationStore root, Function1 onPromote, Function0 onDemote, Function1 onDelete, Function1 onUpdate, int swap, int order) {
        // order sets variant, but all three branches of invoke make the same showQuizStep call, so
        // any value gives the same result.
        this.variant = order;
        this.state = state;
        this.tracker = root;
        this.owner = onPromote;
        this.onSubmit = onDemote;
        this.onUpdate = onDelete;
        this.onAction = onUpdate;
        this.changed = swap;
    }

    @Override
    public final Object invoke(Object o, Object composer2) {
        switch (this.variant) {
            case 0:
                // The unboxing just after this throws if the second argument is null or not an
                // Integer. Its value is not used otherwise.
                Composer composer = (Composer)o;
                ((Integer) composer2).intValue();
                // Bit 0 is set before updateChangedFlags, so changed 6 becomes 7.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 action = this.onAction;
                Function1 update = this.onUpdate;
                Function0 onSubmit = this.onSubmit;
                Function1 onClose = this.owner;
                ModerationStore guess = this.tracker;
                ColumnScope options = this.state;
                // The callbacks go in as owner, onSubmit, onUpdate and onAction, in that order.
                // Any change to the constructor's field mapping must keep this order.
                EditSpotScreenKt.showQuizStep(options, guess, onClose, onSubmit, update, action, composer, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2_ = (Composer)o;
                ((Integer) composer2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 action2 = this.onAction;
                Function1 update2 = this.onUpdate;
                Function0 onSubmit2 = this.onSubmit;
                Function1 onClose2 = this.owner;
                ModerationStore guess2 = this.tracker;
                ColumnScope options2 = this.state;
                EditSpotScreenKt.showQuizStep(options2, guess2, onClose2, onSubmit2, update2, action2, composer2_, i2);
                return Unit.INSTANCE;
            default:
                Composer composer2__ = (Composer)o;
                ((Integer) composer2).intValue();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 action3 = this.onAction;
                Function1 update3 = this.onUpdate;
                Function0 onSubmit3 = this.onSubmit;
                Function1 onClose3 = this.owner;
                ModerationStore guess3 = this.tracker;
                ColumnScope options3 = this.state;
                EditSpotScreenKt.showQuizStep(options3, guess3, onClose3, onSubmit3, update3, action3, composer2__, i3);
                return Unit.INSTANCE;
        }
    }
}
