package app.ui2;

import java.util.Iterator;

public final class LoadContinuation8 extends D4.c_2 {
   public KeyCardRequest request;
   public C0.z_2 first;
   public C0.z_2 second;
   public GameViewModel game;
   public boolean[] flags;
   public Iterator iterator;
   public int index;
   public Object result;
   public int state;

   public LoadContinuation8(B4.d_2 completion) {
      super(completion);
   }

   /**
    * Saves the resume value and sets the sign bit of state, then calls propagateReach again,
    * passing only this object.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return ActionHelper.propagateReach(null, null, null, null, null, 0, this);
   }
}
