/*
 * Coroutine body that hides a visible flag and starts a fade animation. When it is not told to
 * keep the flag and the flag state is true, it sets the flag to false and launches
 * AlphaFadeCoroutine on the given scope with the stored Animatable. In every other case it does
 * nothing.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.ContextScope;
import androidx.compose.animation.core.Animatable;

public final class FlagResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean keepFlag;
    public final MutableState flag;
    public final ContextScope scope;
    public final Animatable animation;

    public FlagResetCoroutine(boolean keep, MutableState flag, ContextScope scope, Animatable animation, Continuation continuation) {
        super(2, continuation);
        this.keepFlag = keep;
        this.flag = flag;
        this.scope = scope;
        this.animation = animation;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FlagResetCoroutine(this.keepFlag, this.flag, this.scope, this.animation, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // The body has no suspension point, so invokeSuspend runs to completion here and Unit is
        // returned directly.
        FlagResetCoroutine coroutine = (FlagResetCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the flag is read.
        ResultKt.throwOnFailure(result);
        if (!this.keepFlag && ((Boolean) this.flag.getValue()).booleanValue()) {
            ContextScope locationScope = this.scope;
            // The flag is cleared before the fade is launched, so a later run finds it false and
            // launches no second fade for the same change.
            this.flag.setValue(Boolean.FALSE);
            BuildersKt.launch(locationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlphaFadeCoroutine(this.animation, null));
        }
        return Unit.INSTANCE;
    }
}
