/*
 * Implements a no-argument action that looks up a message for its kind through
 * Messages.duplicateGizmoMessage. It passes that message, together with the scope, the view and
 * three state holders, to GameScreens.announceMessage.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ViewActionRunner implements Function0 {
   public final int kind;
   public final CoroutineScope scope;
   public final View view;
   /**
    * The state holders are passed by reference, so anything announceMessage writes into them is
    * visible to the creator and to later invocations.
    */
   public final MutableState configured$delegate;
   public final MutableState lastAnnounce$delegate;
   public final MutableIntState debounceJob$delegate;

   public ViewActionRunner(int kind, CoroutineScope scope, View view, MutableState configured$delegate, MutableState lastAnnounce$delegate, MutableIntState debounceJob$delegate) {
      this.kind = kind;
      this.scope = scope;
      this.view = view;
      this.configured$delegate = configured$delegate;
      this.lastAnnounce$delegate = lastAnnounce$delegate;
      this.debounceJob$delegate = debounceJob$delegate;
   }

   @Override
   public final Object invoke() {
      Messages messages = Messages.INSTANCE;
      // kind only chooses the message text, and the rest of the call is the same for every kind.
      String message = Messages.duplicateGizmoMessage(this.kind);
      GameScreens.announceMessage(this.scope, this.view, message, this.configured$delegate, this.lastAnnounce$delegate, this.debounceJob$delegate);
      return Unit.INSTANCE;
   }
}
