package app.ui2;

/**
 * Both modes behave the same way. Each launches one request job, and only while busyState reads
 * false.
 */
public final class OnceLaunchLambda implements K4.a_2 {
    public final int mode;
    public final String label;
    public final Y4.d_2 scope;
    public final s0.U_2 busyState;
    public final GameViewModel viewModel;
    public final Portal portal;
    public final K4.c_2 onResult;

    public OnceLaunchLambda(String label, Y4.d_2 scope, s0.U_2 busyState, GameViewModel viewModel, Portal portal, K4.c_2 onResult, int mode) {
        this.mode = mode;
        this.label = label;
        this.scope = scope;
        this.busyState = busyState;
        this.viewModel = viewModel;
        this.portal = portal;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                Y4.d_2 coroutineScope = this.scope;
                Portal vx = this.portal;
                String str = this.label;
                s0.U_2 mutableState = this.busyState;
                // busyState is set to true before the launch and handed to the job. While it stays
                // true, later calls launch nothing, so repeated taps do not stack requests.
                if (!(Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    T4.x.q(coroutineScope, null, null, new PortalRequestJob(this.viewModel, vx, str, this.onResult, mutableState, null), 3);
                }
                return x4.n_2.a;
            }
            default: {
                Y4.d_2 coroutineScope = this.scope;
                Portal vx = this.portal;
                s0.U_2 mutableState = this.busyState;
                if (!(Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    T4.x.q(coroutineScope, null, null, new PortalRequestJob(this.viewModel, vx, this.label, this.onResult, mutableState, null), 3);
                }
                return x4.n_2.a;
            }
        }
    }
}
