package app.ui2;

public final class ActionDispatcher4 implements K4.a_2 {
    public final int kind;
    public final Y4.d_2 scope;
    public final s0.U_2 state;
    public final GameViewModel owner;

    /**
     * kind selects the job launched on scope; the two three-argument constructors fix kind at 4
     * and 2 and differ only in argument order.
     */
    public ActionDispatcher4(final int n, final Y4.d_2 locationScope, final s0.U_2 mutableState, final GameViewModel locationViewModel) {
        this.kind = n;
        this.scope = locationScope;
        this.state = mutableState;
        this.owner = locationViewModel;
    }

    public ActionDispatcher4(final Y4.d_2 scope, final GameViewModel owner, final s0.U_2 state) {
        this.kind = 4;
        this.scope = scope;
        this.owner = owner;
        this.state = state;
    }

    public ActionDispatcher4(final GameViewModel owner, final Y4.d_2 scope, final s0.U_2 state) {
        this.kind = 2;
        this.owner = owner;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Cases 0, 1 and 3 set state to TRUE before launching, so the change shows at once. Case 2
        // sets FALSE and clears the account flag first, case 4 leaves state to its job, and case 5
        // resets it to null.
        switch (kind) {
            case 0: {
                this.state.setValue(Boolean.TRUE);
                final Y4.d_2 scope = this.scope;
                final ClearLoadingJob clearLoadingOverlay = new ClearLoadingJob(this.owner, this.state, null);
                // Each job is given owner and, apart from DelayedEnable, the same state, so it can
                // update that state when it finishes.
                T4.x.q(scope, null, null, clearLoadingOverlay, 3);
                return x4.n_2.a;
            }
            case 1: {
                this.state.setValue(Boolean.TRUE);
                final Y4.d_2 scope2 = this.scope;
                final ResetAvatarJob resetAvatarJob = new ResetAvatarJob(this.owner, this.state, null);
                T4.x.q(scope2, null, null, resetAvatarJob, 3);
                return x4.n_2.a;
            }
            case 2: {
                this.state.setValue(Boolean.FALSE);
                this.owner.setAccountFlag(false);
                final Y4.d_2 scope3 = this.scope;
                final DelayedEnable delayedEnable = new DelayedEnable(this.owner, null);
                T4.x.q(scope3, null, null, delayedEnable, 3);
                return x4.n_2.a;
            }
            case 3: {
                this.state.setValue(Boolean.TRUE);
                final Y4.d_2 scope4 = this.scope;
                final ResetFlagCoroutine2 resetFlagCoroutine2 = new ResetFlagCoroutine2(this.owner, this.state, null);
                T4.x.q(scope4, null, null, resetFlagCoroutine2, 3);
                return x4.n_2.a;
            }
            case 4: {

                final Y4.d_2 scope5 = this.scope;
                final ToggleStateUpdate toggleStateUpdate = new ToggleStateUpdate(this.owner, this.state, null);
                T4.x.q(scope5, null, null, toggleStateUpdate, 3);
                return x4.n_2.a;
            }
            case 5: {
                this.state.setValue(null);
                final Y4.d_2 scope6 = this.scope;
                final StatusLabelAction statusLabelAction = new StatusLabelAction(this.owner, this.state, null);
                T4.x.q(scope6, null, null, statusLabelAction, 3);
                return x4.n_2.a;
            }
            default: {
                // Acts only while state is FALSE: a second call while it is TRUE launches nothing,
                // and a null state throws on unboxing.
                if (!(Boolean) this.state.getValue()) {
                    this.state.setValue(Boolean.TRUE);
                    final Y4.d_2 scope7 = this.scope;
                    final AvatarRemoveJob avatarRemoveJob = new AvatarRemoveJob(this.owner, this.state, null);
                    T4.x.q(scope7, null, null, avatarRemoveJob, 3);
                }
                return x4.n_2.a;
            }
        }
    }
}
