package app.ui2;

/**
 * Hides the sheet, then runs holder.sheet in mode 0 or holder.owner in any other mode.
 */
public final class DismissAction implements K4.a_2 {
    public final int mode;
    public final BusyHolder holder;
    public final s0.U_2 visibleState;

    public DismissAction(BusyHolder busyHolder, s0.U_2 visibleState, int mode) {
        this.mode = mode;
        this.holder = busyHolder;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // visibleState is cleared before the holder callback runs, so the callback already
                // sees it as false.
                this.visibleState.setValue(Boolean.FALSE);
                this.holder.sheet.invoke();
                return x4.n_2.a;
            }
            default: {
                this.visibleState.setValue(Boolean.FALSE);
                this.holder.owner.invoke();
                return x4.n_2.a;
            }
        }
    }
}
