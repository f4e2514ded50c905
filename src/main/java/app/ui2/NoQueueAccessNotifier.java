/*
 * Coroutine body that checks the ModerationStore's forbidden state and, when it holds true, shows
 * a localized no-access-to-the-queue message through the GameViewModel and then clears its
 * notification flag. It runs without suspending, and create copies the view model and the store
 * into a new instance for each launch.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class NoQueueAccessNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
   public final GameViewModel $screen;
   public final ModerationStore $state;

   public NoQueueAccessNotifier(Continuation completion, GameViewModel screen, ModerationStore state) {
      super(2, completion);
      this.$state = state;
      this.$screen = screen;
   }

   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new NoQueueAccessNotifier(completion, this.$screen, this.$state));
   }

   public final Object invoke(Object scope, Object completion) {
      return ((NoQueueAccessNotifier)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // forbidden is read once per run, so a later change shows no message unless the coroutine is
      // launched again.
      if ((Boolean)this.$state.forbidden.getValue()) {
         Messages messages = Messages.INSTANCE;
         // Both the Russian and the English text are passed, and LocalizedText makes the choice
         // between them.
         String text = LocalizedText.localize("Нет доступа к очереди", "No access to the queue");
         long durationMs = ThemeColors.currentTheme().durationMs;
         double[] energyCosts = GameViewModel.levelEnergyCosts;
         this.$screen.recordPlace(text, durationMs, 2200L);
         // The flag is cleared only after the message has been recorded.
         this.$screen.setNotificationFlag(false);
      }

      return Unit.INSTANCE;
   }
}
