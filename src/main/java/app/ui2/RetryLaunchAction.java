/*
 * Implements a click action tied to one DrumRow and a target page of a lazy list. If the list is
 * already on the target page, the action reports the row's id through the callback. If not, it
 * launches a RetryUpdateTask coroutine with the list state and the target, and does not call the
 * callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class RetryLaunchAction implements Function0 {
   public final int target;
   public final Function1 callback;
   public final DrumRow row;
   public final CoroutineScope scope;
   public final androidx.compose.foundation.lazy.LazyListState source;
   public final float threshold;

   public RetryLaunchAction(int target, Function1 callback, DrumRow row, CoroutineScope scope, androidx.compose.foundation.lazy.LazyListState source, float threshold) {
      this.target = target;
      this.callback = callback;
      this.row = row;
      this.scope = scope;
      this.source = source;
      this.threshold = threshold;
   }

   @Override
   public final Object invoke() {
      androidx.compose.foundation.lazy.LazyListState source = this.source;
      // The current page is derived from the list state and the stored threshold by
      // LevelUtils.pageIndexFor.
      int page = LevelUtils.pageIndexFor(source, this.threshold);
      int target = this.target;
      // Example: with target 2 and the list on page 2, the action calls callback(row.id). With the
      // list on page 0, it only launches the task, and the callback does not fire during this
      // invocation.
      if (target == page) {
         this.callback.invoke(this.row.id);
      } else {
         RetryUpdateTask task = new RetryUpdateTask(source, target, null);
         // launch returns immediately, so invoke does not wait for the task to finish.
         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
      }

      return Unit.INSTANCE;
   }
}
