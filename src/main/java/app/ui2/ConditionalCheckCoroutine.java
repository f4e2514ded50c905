/*
 * A coroutine body that runs a stored action once a pile check passes. If flagState holds true, it
 * does nothing. Otherwise it reads the view model's pile list and invokes action only when no Pile
 * in that list has pileId. create copies the captured fields onto a new continuation. invoke runs
 * the body directly, and the body contains no suspension points.
 */
package app.ui2;

import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;
    public final Function0 action;
    public final MutableState flagState;
    public final int pileId;

    /**
     * The int parameter i becomes pileId, the id searched for in the view model's pile list.
     */
    public ConditionalCheckCoroutine(GameViewModel viewModel, Function0 action, MutableState flagState, int i, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.action = action;
        this.flagState = flagState;
        this.pileId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState state = this.flagState;
        int i = this.pileId;
        return new ConditionalCheckCoroutine(this.viewModel, this.action, state, i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy through create and runs it at once, so the return value
        // is always Unit.
        ConditionalCheckCoroutine coroutine = (ConditionalCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A true flag skips both the pile lookup and the action.
        if (!((Boolean) this.flagState.getValue()).booleanValue()) {
            List piles = this.viewModel.getStaticObjectFlags();
            // The action runs only when no pile has the requested id.
            check: {
                // An empty list skips the search and falls through to the action, since no pile
                // can match.
                if (piles == null || !piles.isEmpty()) {
                    Iterator it = piles.iterator();
                    do {
                        if (!it.hasNext()) {
                            break check;
                        }
                    } while (((Pile) it.next()).pileId != this.pileId);
                    // A pile with a matching id ends the body here, before the action.
                    return Unit.INSTANCE;
                }
            }
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
