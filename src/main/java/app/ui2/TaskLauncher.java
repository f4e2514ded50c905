/*
 * A no-argument callback that launches a coroutine in the stored scope for a moderation store and
 * media kind. Mode 0, set by the first constructor, launches ApplyBooleanMode with the flag. Mode
 * 1, set by the second, plays a pulse and sets the kind as the store's tab, then launches
 * ReportSubmitJob. The two constructors differ only in their parameter order and the mode they
 * fix.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class TaskLauncher implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final ModerationStore store;
    public final MediaKind kind;
    public final boolean flag;

    public TaskLauncher(CoroutineScope scope, boolean z, ModerationStore moderationStore, MediaKind mediaKind) {
        this.mode = 0;
        this.scope = scope;
        this.flag = z;
        this.store = moderationStore;
        this.kind = mediaKind;
    }

    public TaskLauncher(ModerationStore moderationStore, MediaKind mediaKind, CoroutineScope scope, boolean z) {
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
                // launch returns at once. The returned Job is dropped, so the work stops only when
                // the scope is cancelled.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplyBooleanMode(null, this.store, this.kind, this.flag));
                break;
            default:
                MutableState mutableState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                // The tab is set before launch is called, so it changes even if the job never
                // runs.
                this.store.tab.setValue(this.kind);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportSubmitJob(null, this.store, this.kind, this.flag));
                break;
        }
        return Unit.INSTANCE;
    }
}
