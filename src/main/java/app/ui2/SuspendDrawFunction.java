/*
 * Three-argument suspend lambda that receives a scope and a number. invoke copies all sixteen
 * captured values into a fresh instance, stores the number's float value in progress and runs the
 * body once. The body calls ConstrainedPanel.settle with every captured value and that float, but
 * only while enabledState holds true; otherwise it does nothing. Either way the result is Unit,
 * and nothing in the body suspends.
 */
package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import kotlin.ResultKt;

public final class SuspendDrawFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * progress is the only field that is not final. invoke sets it after construction and before
     * invokeSuspend reads it.
     */
    public float progress;
    public final MutableState expanded;
    public final MutableState enabledState;
    public final Animatable paint;
    public final float strokeWidth;
    public final Density bounds;
    public final MapSessionState sessionState;
    public final CoroutineScope scope;
    public final List items;
    public final MutableState hiddenState;
    public final float offsetX;
    public final float offsetY;
    public final MutableIntState counter;
    public final AnimationSpec selection;
    public final Function1 onChange;
    public final Animatable background;
    public final Function0 onDismiss;

    /**
     * mutableState goes to enabledState and mutableState3 to expanded, so the parameter order is
     * not the field order.
     */
    public SuspendDrawFunction(MutableState mutableState, Animatable animatable, float f, Density density, MapSessionState mapSessionState, CoroutineScope locationScope, List list, MutableState mutableState2, float f2, float f3, MutableIntState mutableIntState, AnimationSpec animationSpec, Function1 function1, MutableState mutableState3, Animatable animatable2, Function0 function0, Continuation continuation) {
        super(3, continuation);
        this.enabledState = mutableState;
        this.paint = animatable;
        this.strokeWidth = f;
        this.bounds = density;
        this.sessionState = mapSessionState;
        this.scope = locationScope;
        this.items = list;
        this.hiddenState = mutableState2;
        this.offsetX = f2;
        this.offsetY = f3;
        this.counter = mutableIntState;
        this.selection = animationSpec;
        this.onChange = function1;
        this.expanded = mutableState3;
        this.background = animatable2;
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The second argument must be a Number; any Number subtype is accepted, and its float
        // value becomes progress.
        float fFloatValue = ((Number) obj2).floatValue();
        Continuation continuation = (Continuation) obj3;
        MutableState mutableState = this.enabledState;
        Animatable animatable = this.paint;
        float f = this.strokeWidth;
        Density density = this.bounds;
        MapSessionState mapSessionState = this.sessionState;
        CoroutineScope locationScope = this.scope;
        List list = this.items;
        MutableState mutableState2 = this.hiddenState;
        float f2 = this.offsetX;
        float f3 = this.offsetY;
        MutableIntState mutableIntState = this.counter;
        AnimationSpec animationSpec = this.selection;
        Function1 function1 = this.onChange;
        MutableState mutableState3 = this.expanded;
        Animatable animatable2 = this.background;
        Function0 function0 = this.onDismiss;
        // A new instance per call keeps each invocation's progress separate, so repeated calls
        // cannot overwrite one another's value.
        SuspendDrawFunction suspendDrawFunction = new SuspendDrawFunction(mutableState, animatable, f, density, mapSessionState, locationScope, list, mutableState2, f2, f3, mutableIntState, animationSpec, function1, mutableState3, animatable2, function0, continuation);
        suspendDrawFunction.progress = fFloatValue;
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded, and invoke always returns Unit.
        suspendDrawFunction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure carried by the resume value is rethrown before anything else runs.
        ResultKt.throwOnFailure(obj);
        float f = this.progress;
        // enabledState is read when the body runs, not when the lambda was built, so a change in
        // between is taken into account.
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            Animatable animatable = this.paint;
            float f2 = this.strokeWidth;
            Density density = this.bounds;
            MapSessionState mapSessionState = this.sessionState;
            CoroutineScope locationScope = this.scope;
            List list = this.items;
            MutableState mutableState = this.hiddenState;
            float f3 = this.offsetX;
            float f4 = this.offsetY;
            MutableIntState mutableIntState = this.counter;
            AnimationSpec animationSpec = this.selection;
            Function1 function1 = this.onChange;
            MutableState mutableState2 = this.expanded;
            Animatable animatable2 = this.background;
            Function0 function0 = this.onDismiss;
            // enabledState itself is passed between items and hiddenState, and progress goes last.
            // This argument order must stay in step with settle's parameters.
            ConstrainedPanel.settle(animatable, f2, density, mapSessionState, locationScope, list, this.enabledState, mutableState, f3, f4, mutableIntState, animationSpec, function1, mutableState2, animatable2, function0, f);
        }
        return Unit.INSTANCE;
    }
}
