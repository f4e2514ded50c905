/*
 * Coroutine body that runs when a level is set and the enabled state is not locked: it checks
 * whether the view model links that level with the given Portal and, if so, unlinks it through
 * LinkPlanner.unlinkPortal. The scope, timeout and most of the MutableStates are carried only to
 * pass on to unlinkPortal. create copies every field into a new instance and ignores the scope
 * argument it gets, so the scope used is always the one given to the constructor. invoke runs that
 * copy at once, and the body never suspends.
 */
package app.ui2;

import java.util.Set;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThresholdUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState levelState;
    public final MutableState enabledState;
    public final GameViewModel settings;
    public final Portal mode;
    public final long timeout;
    public final CoroutineScope scope;
    public final MutableState pending;
    public final MutableState offset;
    public final MutableState width;
    public final MutableState height;
    public final MutableState visible;
    public final MutableState selected;
    public final MutableState counter;

    public ThresholdUpdateCoroutine(final MutableState levelState, final MutableState enabledState, final GameViewModel settings, final Portal mode, final long timeout, final CoroutineScope scope, final MutableState pending, final MutableState offset, final MutableState width, final MutableState height, final MutableState visible, final MutableState selected, final MutableState counter, final Continuation completion) {
        super(2, completion);
        this.levelState = levelState;
        this.enabledState = enabledState;
        this.settings = settings;
        this.mode = mode;
        this.timeout = timeout;
        this.scope = scope;
        this.pending = pending;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.selected = selected;
        this.counter = counter;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        final MutableState selected = this.selected;
        final MutableState counter = this.counter;
        return new ThresholdUpdateCoroutine(this.levelState, this.enabledState, this.settings, this.mode, this.timeout, this.scope, this.pending, this.offset, this.width, this.height, this.visible, selected, counter, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return ((ThresholdUpdateCoroutine) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        final Set specialPortalTypes = LinkPlanner.specialPortalTypes;
        // levelState must hold an Integer or null; null ends the method with no effect.
        final Integer level = (Integer) this.levelState.getValue();
        if (level != null) {
            // A locked enabledState also ends the method early, before the link check.
            if (!LinkPlanner.isLocked(this.enabledState)) {
                final int intValue = level;
                final MutableState u_ = this.levelState;
                final GameViewModel u_2 = this.settings;
                // The same unboxed level is both tested here and passed to unlinkPortal, so both
                // use one read of the state.
                if (LinkPlanner.isLinkedWith(u_2, this.mode, intValue)) {
                    final long u_3 = this.timeout;
                    final CoroutineScope u_4 = this.scope;
                    final MutableState u_5 = this.pending;
                    final MutableState u_6 = this.offset;
                    final MutableState u_7 = this.width;
                    final MutableState u_8 = this.height;
                    final MutableState u_9 = this.visible;
                    final MutableState u_10 = this.selected;
                    final MutableState u_11 = this.counter;
                    final GameViewModel u_12 = u_2;
                    final MutableState u_13 = u_;
                    // unlinkPortal takes levelState after offset rather than in field order, and
                    // takes the level value near the end with true as the last argument; keep this
                    // order if fields change.
                    LinkPlanner.unlinkPortal(u_12, u_3, u_4, u_5, u_6, u_13, u_7, u_8, u_9, u_10, u_11, intValue, true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
