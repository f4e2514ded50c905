/*
 * Resume frame for ApiClient.requestData, keeping the label, the last result and an
 * IntegrityHelper in mgr across a suspension.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TContinuation extends ContinuationImpl {
   public int label;
   public IntegrityHelper mgr;
   public Object result;
   public final ApiClient this$0;

   public TContinuation(ApiClient client, ContinuationImpl completion) {
      super(completion);
      this.this$0 = client;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Flags the call as a resumption of the suspended function.
      this.label |= Integer.MIN_VALUE;
      // Re-enters requestData with this frame, so the call continues at the saved label.
      return this.this$0.requestData(this);
   }
}
