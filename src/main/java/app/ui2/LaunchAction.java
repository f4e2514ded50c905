/*
 * Starts a coroutine in the given scope on the store. Mode 0 launches ResetCounterJob and any
 * other mode launches ReloadTask2.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final GlyphSetStore store;

    public LaunchAction(CoroutineScope scope, GlyphSetStore counterStore, int i) {
        this.mode = i;
        this.scope = scope;
        this.store = counterStore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // launch returns as soon as the job is scheduled with default start. The store
                // work runs later in the scope and ends if the scope is cancelled.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetCounterJob(this.store, null));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadTask2(this.store, null));
                return Unit.INSTANCE;
        }
    }
}
