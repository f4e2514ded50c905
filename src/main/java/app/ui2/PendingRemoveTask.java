/*
 * Runnable tied to one ViewPulseController entry, given by a key and the Pulse2 that was stored
 * there when the task was made. When run it compares the map's current value for that key with
 * that pulse by identity. Id 0 only calls the onChanged listener on a match, while any other id
 * first removes the entry and then calls the listener. If the pulse has been replaced, the task
 * does nothing.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class PendingRemoveTask implements Runnable {
   public final String PendingRemoveTask$ar$actions;
   public final Pulse2 PendingRemoveTask$ar$opaqueId;
   public final ViewPulseController PendingRemoveTask$ar$owner;
   public final int id;

   public PendingRemoveTask(ViewPulseController owner, String key, Pulse2 pulse, int id) {
      this.id = id;
      this.PendingRemoveTask$ar$owner = owner;
      this.PendingRemoveTask$ar$actions = key;
      this.PendingRemoveTask$ar$opaqueId = pulse;
   }

   @Override
   public final void run() {
      ViewPulseController controller;
      switch(this.id) {
      case 0:
         controller = this.PendingRemoveTask$ar$owner;
         // The == test compares references, so an equal but distinct pulse object counts as a
         // replacement.
         if (controller.pulses.get(this.PendingRemoveTask$ar$actions) == this.PendingRemoveTask$ar$opaqueId) {
            Function0 listener = controller.onChanged;
            if (listener != null) {
               listener.invoke();
               return;
            }
         }
         break;
      default:
         controller = this.PendingRemoveTask$ar$owner;
         // Only remove the entry if it still holds the pulse this task was scheduled for.
         if (controller.pulses.get(this.PendingRemoveTask$ar$actions) != this.PendingRemoveTask$ar$opaqueId) {
            break;
         }

         // The entry is removed before the listener runs, so the listener already sees the map
         // without the key.
         controller.pulses.remove(this.PendingRemoveTask$ar$actions);
         Function0 changedListener = controller.onChanged;
         if (changedListener != null) {
            changedListener.invoke();
            return;
         }
      }

   }
}
