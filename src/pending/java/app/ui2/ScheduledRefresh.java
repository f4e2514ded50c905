package app.ui2;

import java.util.Set;

/**
 * Coroutine body that runs one scheduled refresh. create copies every captured value into a new
 * instance, so each launch gets the same states, scope, callback, interval and model.
 */
public final class ScheduledRefresh extends D4.j_2 implements K4.e_2 {
    public final W.c_2 callback;
    public final s0.U_2 countState;
    public final float interval;
    public final GameViewModel model;
    public final s0.U_2 primaryState;
    public final T4.v_2 scope;
    public final s0.U_2 secondaryState;
    public final s0.U_2 tertiaryState;

    public ScheduledRefresh(s0.U_2 mutableState, T4.v_2 coroutineScope, s0.U_2 mutableState2, s0.U_2 mutableState3, W.c_2 animatable, float f, GameViewModel gameViewModel, s0.U_2 mutableState4, B4.d_2 continuation) {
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
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        T4.v_2 coroutineScope = this.scope;
        return new ScheduledRefresh(this.countState, coroutineScope, this.primaryState, this.secondaryState, this.callback, this.interval, this.model, this.tertiaryState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScheduledRefresh) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        int intValue = ((Number) this.countState.getValue()).intValue();
        Set set = LevelUtils.registered;
        // A count of zero or less skips the refresh entirely, and the body still completes with
        // Unit. The primary, secondary and tertiary states are passed in that order.
        if (intValue > 0) {
            s0.U_2 mutableState = this.primaryState;
            T4.v_2 coroutineScope = this.scope;
            LevelUtils.runScheduledRefresh(coroutineScope, mutableState, this.secondaryState, this.callback, this.interval, this.model, this.tertiaryState);
        }
        return x4.n_2.a;
    }
}
