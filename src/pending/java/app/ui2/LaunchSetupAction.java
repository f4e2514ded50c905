package app.ui2;

/**
 * Launches one of two jobs in scope, each sharing the same six pieces of report state.
 */
public final class LaunchSetupAction implements K4.a_2 {
    public final int variant;
    public final Y4.d_2 scope;
    public final GameViewModel viewModel;
    public final s0.U_2 reportState;
    public final s0.U_2 reportDropdownVisible;
    public final s0.U_2 reportReason;
    public final s0.U_2 reportStatus;
    public final s0.U_2 reportTempItemRef;

    public LaunchSetupAction(Y4.d_2 coroutineScope, GameViewModel viewModel, s0.U_2 reportState, s0.U_2 reportDropdownVisible, s0.U_2 reportReason, s0.U_2 reportStatus, s0.U_2 reportTempItemRef, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
        this.reportState = reportState;
        this.reportDropdownVisible = reportDropdownVisible;
        this.reportReason = reportReason;
        this.reportStatus = reportStatus;
        this.reportTempItemRef = reportTempItemRef;
    }

    @Override
    public final Object invoke() {
        // Variant 0 starts ItemBatchUpdateJob; every other value takes the default branch.
        switch (this.variant) {
            case 0: {
                s0.U_2 dropdownVisible = this.reportDropdownVisible;
                s0.U_2 status = this.reportStatus;
                s0.U_2 tempItemRef = this.reportTempItemRef;
                GameViewModel model = this.viewModel;
                s0.U_2 state = this.reportState;
                s0.U_2 reason = this.reportReason;
                // The argument order differs from the field order: the dropdown comes before the
                // reason.
                ItemBatchUpdateJob job = new ItemBatchUpdateJob(model, state, dropdownVisible, reason, status, tempItemRef, null);
                T4.x.q(this.scope, null, null, job, 3);
                return x4.n_2.a;
            }
            // Any non-zero variant starts a StateCollector with the same arguments.
            default: {
                s0.U_2 dropdownVisible = this.reportDropdownVisible;
                s0.U_2 status = this.reportStatus;
                s0.U_2 tempItemRef = this.reportTempItemRef;
                GameViewModel model = this.viewModel;
                s0.U_2 state = this.reportState;
                s0.U_2 reason = this.reportReason;
                StateCollector collector = new StateCollector(model, state, dropdownVisible, reason, status, tempItemRef, null);
                T4.x.q(this.scope, null, null, collector, 3);
                return x4.n_2.a;
            }
        }
    }
}
