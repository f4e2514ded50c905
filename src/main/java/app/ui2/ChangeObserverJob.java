/*
 * Coroutine body that reacts to a change between two integers by dismissing a panel at once. It
 * captures a scope, a callback and an action, two animatables with their animation spec, two
 * states, an item list, a threshold and an int state. It hands all of them to
 * ConstrainedPanel.dismissNow only when oldValue differs from newValue. Equal values leave every
 * state and animatable untouched.
 */
package app.ui2;

import java.util.List;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChangeObserverJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int oldValue;
    public final int newValue;
    public final CoroutineScope scope;
    public final Function1 callback;
    public final Function0 action;
    public final List items;
    public final float threshold;
    public final MutableState stateA;
    public final MutableState stateB;
    public final Animatable observerA;
    public final Animatable observerB;
    public final AnimationSpec animator;
    public final MutableIntState intState;

    /**
     * The constructor's argument order differs from the field order: the callback comes before the
     * scope, and the action, list and threshold come after the two animatables.
     */
    public ChangeObserverJob(int i, int i2, Function1 function1, CoroutineScope locationScope, MutableState mutableState, MutableState mutableState2, Animatable animatable, Animatable animatable2, Function0 function0, List list, float f2, AnimationSpec animationSpec, MutableIntState mutableIntState, Continuation continuation) {
        super(2, continuation);
        this.oldValue = i;
        this.newValue = i2;
        this.callback = function1;
        this.scope = locationScope;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.observerA = animatable;
        this.observerB = animatable2;
        this.action = function0;
        this.items = list;
        this.threshold = f2;
        this.animator = animationSpec;
        this.intState = mutableIntState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create must copy every captured field, so a new field has to be added here as well as to
        // the constructor.
        return new ChangeObserverJob(this.oldValue, this.newValue, this.callback, this.scope, this.stateA, this.stateB, this.observerA, this.observerB, this.action, this.items, this.threshold, this.animator, this.intState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the body directly on a fresh copy and returns Unit, since the body does not
        // suspend.
        ChangeObserverJob job = (ChangeObserverJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.oldValue != this.newValue) {
            // dismissNow takes the threshold first and the int state last, and the order here must
            // match its parameter list.
            ConstrainedPanel.dismissNow(this.threshold, this.action, this.callback, this.observerA, this.observerB, this.animator, this.scope, this.items, this.stateA, this.stateB, this.intState);
        }
        return Unit.INSTANCE;
    }
}
