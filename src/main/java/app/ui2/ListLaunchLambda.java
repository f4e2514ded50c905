/*
 * Stores the arguments of one LevelUtils.LinkPanel call: a list, a long duration, three nullable
 * Integers, a count and two Function1 callbacks. Compose replays that call when it invokes this
 * lambda with a Composer.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListLaunchLambda implements Function2 {
   public final ArrayList list;
   public final long duration;
   public final Integer first;
   public final int count;
   public final Integer second;
   public final Integer third;
   public final Function1 callback;
   public final Function1 onDone;

   public ListLaunchLambda(ArrayList list, long duration, Integer first, int count, Integer second, Integer third, Function1 callback, Function1 onDone, int flags) {
      this.list = list;
      this.duration = duration;
      this.first = first;
      this.count = count;
      this.second = second;
      this.third = third;
      this.callback = callback;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed mask is always updateChangedFlags(1). The constructor's flags argument is
      // never stored, and the changed argument of invoke is ignored.
      LevelUtils.LinkPanel(this.list, this.duration, this.first, this.count, this.second, this.third, this.callback, this.onDone, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
      return Unit.INSTANCE;
   }
}
