package app.ui2;

/**
 * One callable for two actions chosen by mode: 0 deletes a photo, 1 sends a submission. The
 * untyped fields hold different types per mode, and the casts in invoke rely on the constructor
 * having set the matching mode.
 */
public final class SessionLambda implements K4.a_2 {
    public final int mode;
    public final T4.v_2 scope;
    public final s0.U_2 firstState;
    public final s0.U_2 secondState;
    public final GameViewModel viewModel;
    public final Object target;
    public final x4.c_2 callback;
    public final s0.U_2 stateR;
    public final s0.U_2 stateS;
    public final s0.U_2 stateT;
    public final Object extra;
    public final s0.U_2 stateU;
    public final s0.U_2 stateV;

    /**
     * Mode 1: target is the SubItem, callback is the completion action and extra is the location.
     */
    public SessionLambda(T4.v_2 scope, s0.U_2 sendingState, s0.U_2 errorState, GameViewModel viewModel, SubItem subItem, K4.a_2 onDone, s0.U_2 stateR, s0.U_2 stateS, s0.U_2 stateT, LatLon location, s0.U_2 stateU, s0.U_2 stateV) {
        this.mode = 1;
        this.scope = scope;
        this.firstState = sendingState;
        this.secondState = errorState;
        this.viewModel = viewModel;
        this.target = subItem;
        this.callback = onDone;
        this.stateR = stateR;
        this.stateS = stateS;
        this.stateT = stateT;
        this.extra = location;
        this.stateU = stateU;
        this.stateV = stateV;
    }

    /**
     * Mode 0: target is the item list, callback is the result handler and extra is the portal.
     */
    public SessionLambda(s0.U_2 photoState, T4.v_2 scope, GameViewModel viewModel, C0.w_2 items, K4.c_2 onResult, s0.U_2 secondState, s0.U_2 stateR, s0.U_2 stateS, Portal portal, s0.U_2 stateT, s0.U_2 stateU, s0.U_2 stateV) {
        this.mode = 0;
        this.firstState = photoState;
        this.scope = scope;
        this.viewModel = viewModel;
        this.target = items;
        this.callback = onResult;
        this.secondState = secondState;
        this.stateR = stateR;
        this.stateS = stateS;
        this.extra = portal;
        this.stateT = stateT;
        this.stateU = stateU;
        this.stateV = stateV;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                PortalPhoto portalPhoto = (PortalPhoto) this.firstState.getValue();
                // If the state holds no photo, nothing is launched and the call just returns unit.
                if (portalPhoto != null) {
                    PhotoDeleteJob photoDeleteJob = new PhotoDeleteJob(this.viewModel, (C0.w_2) this.target, portalPhoto, (K4.c_2) this.callback, this.secondState, this.stateR, this.stateS, (Portal) this.extra, this.stateT, this.stateU, this.stateV, null);
                    T4.x.q(this.scope, null, null, photoDeleteJob, 3);
                }
                return x4.n_2.a;
            }
            default: {
                // The busy flag is set and the old error cleared before the job starts. The same
                // two states go to the job so it can update them.
                this.firstState.setValue(Boolean.TRUE);
                this.secondState.setValue(null);
                SendSubmissionCoroutine sendSubmissionCoroutine = new SendSubmissionCoroutine(this.viewModel, (SubItem) this.target, (K4.a_2) this.callback, this.stateR, this.stateS, this.stateT, (LatLon) this.extra, this.stateU, this.stateV, this.secondState, this.firstState, null);
                T4.x.q(this.scope, null, null, sendSubmissionCoroutine, 3);
                return x4.n_2.a;
            }
        }
    }
}
