package app.ui2;

import android.view.View;

public final class ViewActionRunner implements K4.a_2 {
   public final int kind;
   public final T4.v_2 scope;
   public final View view;
   public final s0.U_2 configured$delegate;
   public final s0.U_2 lastAnnounce$delegate;
   public final s0.Z_2 debounceJob$delegate;

   public ViewActionRunner(int kind, T4.v_2 scope, View view, s0.U_2 configured$delegate, s0.U_2 lastAnnounce$delegate, s0.Z_2 debounceJob$delegate) {
      this.kind = kind;
      this.scope = scope;
      this.view = view;
      this.configured$delegate = configured$delegate;
      this.lastAnnounce$delegate = lastAnnounce$delegate;
      this.debounceJob$delegate = debounceJob$delegate;
   }

   /**
    * Builds the duplicate-gizmo message for kind and passes it to announceMessage together with
    * the configured, last-announce and debounce-job state.
    */
   @Override
   public final Object invoke() {
      Messages messages = Messages.INSTANCE;
      String message = Messages.duplicateGizmoMessage(this.kind);
      GameScreens.announceMessage(this.scope, this.view, message, this.configured$delegate, this.lastAnnounce$delegate, this.debounceJob$delegate);
      return x4.n_2.a;
   }
}
