/*
 * Packages everything ConstrainedPanel.dismiss needs so the dismissal can be handed around as a
 * no-argument action. That covers two callbacks, a coroutine scope, two MutableStates, two
 * Animatables, an animation spec, an item list, an index state and a threshold. Each invoke
 * forwards all the stored values once and returns Unit.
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

public final class SpinnerRefreshAction implements Function0 {
   public final Function1 callback;
   public final CoroutineScope scope;
   public final MutableState first;
   public final MutableState second;
   public final Animatable animA;
   public final Animatable animB;
   public final Function0 action;
   public final List items;
   public final float threshold;
   public final AnimationSpec spec;
   public final MutableIntState index;

   /**
    * The constructor's parameter order differs from both the field order and the order dismiss
    * expects. Callers must match this signature, and the invoke body maps each field to its
    * correct slot.
    */
   public SpinnerRefreshAction(float threshold, Function0 action, Function1 callback, Animatable animA, Animatable animB, AnimationSpec spec, CoroutineScope scope, List items, MutableState first, MutableState second, MutableIntState index) {
      this.callback = callback;
      this.scope = scope;
      this.first = first;
      this.second = second;
      this.animA = animA;
      this.animB = animB;
      this.action = action;
      this.items = items;
      this.threshold = threshold;
      this.spec = spec;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      // The last argument is always 0.0F. The states and Animatables are shared by reference, so
      // anything dismiss changes in them is visible to whoever created this action.
      ConstrainedPanel.dismiss(this.callback, this.scope, this.first, this.second, this.animA, this.animB, this.action, this.items, this.threshold, this.spec, this.index, 0.0F);
      return Unit.INSTANCE;
   }
}
