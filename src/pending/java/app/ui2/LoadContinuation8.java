/*
 * Stores the state that a suspended ActionHelper.propagateReach call keeps between suspensions,
 * and re-enters that function when it resumes.
 */
package app.ui2;

import java.util.Iterator;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation8 extends ContinuationImpl {
   public KeyCardRequest request;
   public SnapshotStateMap first;
   public SnapshotStateMap second;
   public GameViewModel game;
   public boolean[] flags;
   public Iterator iterator;
   public int index;
   public Object result;
   public int state;

   public LoadContinuation8(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of state while keeping the low bits, so state 1 becomes
      // Integer.MIN_VALUE + 1. The result is stored before re-entry so that the resumed call can
      // read it.
      this.state |= Integer.MIN_VALUE;
      return ActionHelper.propagateReach(null, null, null, null, null, 0, this);
   }
}
