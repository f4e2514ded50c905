package app.ui2;

/**
 * Action bound to one ModNickReport. Index 0 hands the report to callback as it is. Any other
 * index plays the ambient pulse first, then hands callback a NickReset that wraps the report.
 */
public final class ForwardingAction implements K4.a_2 {
    public final K4.c_2 callback;
    public final int switchIndex;
    public final ModNickReport item;

    public ForwardingAction(K4.c_2 function1, ModNickReport modNickReport, int i) {
        this.switchIndex = i;
        this.callback = function1;
        this.item = modNickReport;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        K4.c_2 function1 = this.callback;
        ModNickReport modNickReport = this.item;
        switch (this.switchIndex) {
            case 0:
                function1.invoke(modNickReport);
                return unit;

            default:
                s0.c0_2 mutableState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                function1.invoke(new NickReset(modNickReport));
                return unit;
        }
    }
}
