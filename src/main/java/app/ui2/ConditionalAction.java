/*
 * Guards a dismiss call by reading enabledState on each invoke. Only when it holds false are the
 * callbacks, coroutine scope, states, animatables, items, radius, animation spec and int state
 * captured at construction passed to ConstrainedPanel.dismiss, followed by a final 0.0f. When
 * enabledState holds true the call does nothing and returns Unit.
 */
package app.ui2;

import java.util.List;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalAction implements Function0 {
    public final MutableState enabledState;
    public final Function1 onResult;
    public final CoroutineScope scope;
    public final MutableState valueA;
    public final MutableState valueB;
    public final Animatable pointA;
    public final Animatable pointB;
    public final Function0 onDismiss;
    public final List items;
    public final float radius;
    public final AnimationSpec shape;
    public final MutableIntState state;

    public ConditionalAction(MutableState enabledState, Function1 onResult, CoroutineScope scope, MutableState valueA, MutableState valueB, Animatable pointA, Animatable pointB, Function0 onDismiss, List items, float radius, AnimationSpec shape, MutableIntState state) {
        this.enabledState = enabledState;
        this.onResult = onResult;
        this.scope = scope;
        this.valueA = valueA;
        this.valueB = valueB;
        this.pointA = pointA;
        this.pointB = pointB;
        this.onDismiss = onDismiss;
        this.items = items;
        this.radius = radius;
        this.shape = shape;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        androidx.compose.runtime.ProvidableCompositionLocal colorLocal = DialogUi.ColorLocal;
        // enabledState must hold a Boolean; a null value throws NullPointerException on unboxing,
        // before dismiss can run.
        if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
            // The MutableState and Animatable references are shared, so dismiss sees their
            // contents as of this call, not as of construction.
            ConstrainedPanel.dismiss(this.onResult, this.scope, this.valueA, this.valueB, this.pointA, this.pointB, this.onDismiss, this.items, this.radius, this.shape, this.state, 0.0f);
        }
        return Unit.INSTANCE;
    }
}
