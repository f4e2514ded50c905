/*
 * Handles failures of a Google Play services Task by restarting the shared UpdateTracker. The kind
 * is stored, but both switch branches perform the same steps.
 */
package app.ui2;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureRetryListener implements OnFailureListener {
   public final int kind;
   public final UpdateTracker tracker;

   public FailureRetryListener(UpdateTracker tracker, int kind) {
      this.kind = kind;
      this.tracker = tracker;
   }

   @Override
   public final void onFailure(Exception e) {
      switch (this.kind) {
      case 0: {
         UpdateTracker tracker = this.tracker;
         // A failure that arrives after the tracker has been deactivated or stopped is dropped, so
         // a late callback cannot restart it. The exception itself is never inspected, and reset
         // always runs before retry.
         if (tracker.active && !tracker.stopped) {
            tracker.reset();
            tracker.retry();
         }
         return;
      }
      default: {
         UpdateTracker tracker = this.tracker;
         if (tracker.active && !tracker.stopped) {
            tracker.reset();
            tracker.retry();
         }
         return;
      }
      }
   }
}
