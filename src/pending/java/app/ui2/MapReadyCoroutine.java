package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that changes state only when the view model is busy. It then sets readyState to 1
 * and stateFlag to false.
 */
public final class MapReadyCoroutine extends SuspendLambda implements Function2 {
    public final GameViewModel mapController;
    public final s0.Z_2 readyState;
    public final s0.U_2 stateFlag;

    public MapReadyCoroutine(GameViewModel gameViewModel, s0.Z_2 mutableIntState, s0.U_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.mapController = gameViewModel;
        this.readyState = mutableIntState;
        this.stateFlag = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GameViewModel gameViewModel = this.mapController;
        s0.Z_2 mutableIntState = this.readyState;
        s0.U_2 mutableState = this.stateFlag;
        return new MapReadyCoroutine(gameViewModel, mutableIntState, mutableState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh copy through create and runs it at once. The body never
        // suspends, so Unit is returned directly.
        MapReadyCoroutine coroutine = (MapReadyCoroutine) create((T4.v_2) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // When not busy, both states are left untouched.
        if (this.mapController.isBusy()) {
            p2.a_2.w(this.readyState, 1);
            this.stateFlag.setValue(false);
        }
        return Unit.INSTANCE;
    }
}
