/*
 * Coroutine body that, when run, checks the view model. If isBusy reports true, it increments
 * readyState and sets stateFlag to false; otherwise it changes nothing. create builds a fresh copy
 * bound to a new continuation, and invoke runs that copy directly with Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class MapReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel mapController;
    public final MutableIntState readyState;
    public final MutableState stateFlag;

    public MapReadyCoroutine(GameViewModel gameViewModel, MutableIntState mutableIntState, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.mapController = gameViewModel;
        this.readyState = mutableIntState;
        this.stateFlag = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GameViewModel gameViewModel = this.mapController;
        MutableIntState mutableIntState = this.readyState;
        MutableState mutableState = this.stateFlag;
        return new MapReadyCoroutine(gameViewModel, mutableIntState, mutableState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        MapReadyCoroutine coroutine = (MapReadyCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend has no suspension point and returns Unit, so invoke can hand back the same
        // Unit without checking the result.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        if (this.mapController.isBusy()) {
            // A read-then-write of the int state: 3 becomes 4, for example.
            this.readyState.setIntValue(this.readyState.getIntValue() + 1);
            this.stateFlag.setValue(false);
        }
        return Unit.INSTANCE;
    }
}
