package app.ui2;

import K4.Function0;
import x4.Unit;

/**
 * Mode 0 only launches ApplyBooleanMode; mode 1 also plays a pulse and sets the store's tab to
 * kind before launching ReportSubmitJob.
 */
public final class TaskLauncher implements Function0 {
    public final int mode;
    public final Y4.d_2 scope;
    public final ModerationStore store;
    public final MediaKind kind;
    public final boolean flag;

    public TaskLauncher(Y4.d_2 scope, boolean z, ModerationStore moderationStore, MediaKind mediaKind) {
        this.mode = 0;
        this.scope = scope;
        this.flag = z;
        this.store = moderationStore;
        this.kind = mediaKind;
    }

    /**
     * The argument order differs from the other constructor, and that order alone selects mode 1.
     */
    public TaskLauncher(ModerationStore moderationStore, MediaKind mediaKind, Y4.d_2 scope, boolean z) {
        this.mode = 1;
        this.store = moderationStore;
        this.kind = mediaKind;
        this.scope = scope;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                T4.x.q(this.scope, null, null, new ApplyBooleanMode(null, this.store, this.kind, this.flag), 3);
                break;
            default:
                s0.c0_2 mutableState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                this.store.tab.setValue(this.kind);
                T4.x.q(this.scope, null, null, new ReportSubmitJob(null, this.store, this.kind, this.flag), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
