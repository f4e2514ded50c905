package app.ui2;

import K4.Function0;
import x4.Unit;

public final class LaunchAction2 implements Function0 {
    public final int mode;
    public final Y4.d_2 scope;
    public final ModerationStore store;

    public LaunchAction2(Y4.d_2 scope, ModerationStore store, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.store = store;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                T4.x.q(this.scope, null, null, new PhotoSyncCheck(this.store, null), 3);
                return Unit.INSTANCE;
            default:
                T4.x.q(this.scope, null, null, new MediaPollJob(this.store, null), 3);
                return Unit.INSTANCE;
        }
    }
}
