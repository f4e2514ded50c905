/*
 * A one-argument completion handler that may start an animation and then reports false. When
 * condition returns true, it launches an AnimateFloatJob2 in scope with the stored animatables,
 * actions list, threshold and state holders. Launching does not wait, so onResult(false) runs
 * right after, before the animation finishes.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartSessionCallback implements Function1 {
    public final AnimationSpec stateA;
    public final MutableState stateB;
    public final MutableIntState stateC;
    public final Animatable stateD;
    public final CoroutineScope scope;
    public final Animatable owner;
    public final float threshold;
    public final List actions;
    public final Function1 onResult;
    public final Function0 condition;
    public StartSessionCallback(Function0 condition, CoroutineScope scope, Function1 onResult, Animatable owner, List actions, float threshold, AnimationSpec stateA, MutableState stateB, MutableIntState stateC, Animatable stateD) {
        this.condition = condition;
        this.scope = scope;
        this.onResult = onResult;
        this.owner = owner;
        this.actions = actions;
        this.threshold = threshold;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }
    @Override
    public Object invoke(Object p1) {
        Throwable it = (Throwable)p1;
        if ((Boolean)this.condition.invoke()) {
            // EmptyCoroutineContext and DEFAULT start mean the job uses the scope's own context
            // and is scheduled at once. The trailing null is the starting continuation of the new
            // coroutine lambda.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateFloatJob2(this.owner, this.actions, this.threshold, this.stateA, this.stateB, this.stateC, this.stateD, null));
        }
        // onResult gets false whether or not the animation was launched.
        this.onResult.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
