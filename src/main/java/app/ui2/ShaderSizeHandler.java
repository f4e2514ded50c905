/*
 * Coroutine body that compares two int values captured at construction and, only if they differ,
 * calls DialogUi.launchOnce with the stored scope, two MutableState holders and two Animatables.
 * invoke creates a fresh instance and runs the body to its end in the same call, since the body
 * never suspends.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import androidx.compose.animation.core.Animatable;
import kotlin.ResultKt;

public final class ShaderSizeHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int previous;
    public final int current;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final Animatable firstAnimatable;
    public final Animatable secondAnimatable;
    public final MutableState secondState;

    public ShaderSizeHandler(int previous, int current, CoroutineScope scope, MutableState firstState, Animatable firstAnimatable, Animatable secondAnimatable, MutableState secondState, Continuation continuation) {
        super(2, continuation);
        this.previous = previous;
        this.current = current;
        this.scope = scope;
        this.firstState = firstState;
        this.firstAnimatable = firstAnimatable;
        this.secondAnimatable = secondAnimatable;
        this.secondState = secondState;
    }

    /**
     * Copies every captured value into a new instance bound to the given continuation; the first
     * argument is not used.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState second = this.secondState;
        CoroutineScope launchScope = this.scope;
        MutableState first = this.firstState;
        Animatable animatable = this.firstAnimatable;
        return new ShaderSizeHandler(this.previous, this.current, launchScope, first, animatable, this.secondAnimatable, second, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ShaderSizeHandler handler = (ShaderSizeHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        // Example: previous 2 and current 2 do nothing; previous 1 and current 3 trigger
        // launchOnce, which receives null as its last argument.
        if (this.previous != this.current) {
            DialogUi.launchOnce(this.scope, this.firstState, this.firstAnimatable, this.secondAnimatable, this.secondState, (Object) null);
        }
        return Unit.INSTANCE;
    }
}
