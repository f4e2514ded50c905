package app.ui2;

import java.util.Set;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs one scheduled refresh. create copies every captured value into a new
 * instance, so each launch gets the same states, scope, callback, interval and model.
 */
public final class ScheduledRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Animatable callback;
    public final MutableState countState;
    public final float interval;
    public final GameViewModel model;
    public final MutableState primaryState;
    public final CoroutineScope scope;
    public final MutableState secondaryState;
    public final MutableState tertiaryState;

    public ScheduledRefresh(MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3, Animatable animatable, float f, GameViewModel gameViewModel, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.countState = mutableState;
        this.scope = coroutineScope;
        this.primaryState = mutableState2;
        this.secondaryState = mutableState3;
        this.callback = animatable;
        this.interval = f;
        this.model = gameViewModel;
        this.tertiaryState = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CoroutineScope coroutineScope = this.scope;
        return new ScheduledRefresh(this.countState, coroutineScope, this.primaryState, this.secondaryState, this.callback, this.interval, this.model, this.tertiaryState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScheduledRefresh) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int intValue = ((Number) this.countState.getValue()).intValue();
        Set set = LevelUtils.registered;
        // A count of zero or less skips the refresh entirely, and the body still completes with
        // Unit. The primary, secondary and tertiary states are passed in that order.
        if (intValue > 0) {
            MutableState mutableState = this.primaryState;
            CoroutineScope coroutineScope = this.scope;
            LevelUtils.runScheduledRefresh(coroutineScope, mutableState, this.secondaryState, this.callback, this.interval, this.model, this.tertiaryState);
        }
        return Unit.INSTANCE;
    }
}
