/*
 * Zero-argument callback that starts a background job for a ModerationStore in the given coroutine
 * scope and returns at once, without waiting for that job.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction2 implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final ModerationStore store;

    public LaunchAction2(CoroutineScope scope, ModerationStore store, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.store = store;
    }

    public final Object invoke() {
        // Mode 0 launches PhotoSyncCheck and every other mode launches MediaPollJob; the returned
        // job is not kept, so only cancelling the scope stops it.
        switch (this.mode) {
            case 0:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoSyncCheck(this.store, null));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MediaPollJob(this.store, null));
                return Unit.INSTANCE;
        }
    }
}
