package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * Arity 3: the lambda takes a scope, a float progress and a continuation. It runs to completion
 * without suspending.
 */
public final class SuspendDrawFunction extends SuspendLambda implements Function3 {
    public float progress;
    public final s0.U_2 expanded;
    public final s0.U_2 enabledState;
    public final W.c_2 paint;
    public final float strokeWidth;
    public final x1.b_2 bounds;
    public final MapSessionState sessionState;
    public final Y4.d_2 scope;
    public final List items;
    public final s0.U_2 hiddenState;
    public final float offsetX;
    public final float offsetY;
    public final s0.Z_2 counter;
    public final W.U_2 selection;
    public final Function1 onChange;
    public final W.c_2 background;
    public final Function0 onDismiss;

    /**
     * The constructor order differs from the field order. The first state becomes enabledState,
     * the second hiddenState and the third expanded, so copies must follow this order.
     */
    public SuspendDrawFunction(s0.U_2 mutableState, W.c_2 animatable, float f, x1.b_2 density, MapSessionState mapSessionState, Y4.d_2 locationScope, List list, s0.U_2 mutableState2, float f2, float f3, s0.Z_2 mutableIntState, W.U_2 animationSpec, Function1 function1, s0.U_2 mutableState3, W.c_2 animatable2, Function0 function0, Continuation continuation) {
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
        float fFloatValue = ((Number) obj2).floatValue();
        Continuation continuation = (Continuation) obj3;
        s0.U_2 mutableState = this.enabledState;
        W.c_2 animatable = this.paint;
        float f = this.strokeWidth;
        x1.b_2 density = this.bounds;
        MapSessionState mapSessionState = this.sessionState;
        Y4.d_2 locationScope = this.scope;
        List list = this.items;
        s0.U_2 mutableState2 = this.hiddenState;
        float f2 = this.offsetX;
        float f3 = this.offsetY;
        s0.Z_2 mutableIntState = this.counter;
        W.U_2 animationSpec = this.selection;
        Function1 function1 = this.onChange;
        s0.U_2 mutableState3 = this.expanded;
        W.c_2 animatable2 = this.background;
        Function0 function0 = this.onDismiss;
        // Each call builds a fresh instance with the captured values, so concurrent invocations
        // never share the progress field.
        SuspendDrawFunction suspendDrawFunction = new SuspendDrawFunction(mutableState, animatable, f, density, mapSessionState, locationScope, list, mutableState2, f2, f3, mutableIntState, animationSpec, function1, mutableState3, animatable2, function0, continuation);
        suspendDrawFunction.progress = fFloatValue;
        Unit unit = Unit.INSTANCE;
        // Runs synchronously and always returns Unit, discarding whatever invokeSuspend yields.
        suspendDrawFunction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        float f = this.progress;
        // When enabledState is false the progress value is dropped and nothing settles.
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            W.c_2 animatable = this.paint;
            float f2 = this.strokeWidth;
            x1.b_2 density = this.bounds;
            MapSessionState mapSessionState = this.sessionState;
            Y4.d_2 locationScope = this.scope;
            List list = this.items;
            s0.U_2 mutableState = this.hiddenState;
            float f3 = this.offsetX;
            float f4 = this.offsetY;
            s0.Z_2 mutableIntState = this.counter;
            W.U_2 animationSpec = this.selection;
            Function1 function1 = this.onChange;
            s0.U_2 mutableState2 = this.expanded;
            W.c_2 animatable2 = this.background;
            Function0 function0 = this.onDismiss;
            // enabledState is passed through as well as tested, and progress goes last. Keep this
            // order in step with the settle signature.
            ConstrainedPanel.settle(animatable, f2, density, mapSessionState, locationScope, list, this.enabledState, mutableState, f3, f4, mutableIntState, animationSpec, function1, mutableState2, animatable2, function0, f);
        }
        return Unit.INSTANCE;
    }
}
