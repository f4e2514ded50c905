/*
 * Resume frame for the suspending BitmapLoader3.captureImage, keeping the state machine label and
 * the last result between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final BitmapLoader3 this$0;

   public CaptureContinuation(BitmapLoader3 loader, ContinuationImpl completion) {
      super(completion);
      this.this$0 = loader;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Flags the call as a resumption of the suspended function.
      this.label |= Integer.MIN_VALUE;
      // Re-enters captureImage with this frame, so the suspended call continues from the saved
      // label.
      return this.this$0.captureImage(null, null, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F, 0.0F, this);
   }
}
