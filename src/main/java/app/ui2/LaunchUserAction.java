/*
 * Click action that starts a coroutine in the captured scope with the query and the GlyphSetStore.
 * Mode 0 launches SaveStringJob; any other mode plays a haptic pulse, then launches
 * LookupCoroutine.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchUserAction implements Function0 {

    public final int mode;

    public final CoroutineScope scope;

    public final GlyphSetStore repo;

    public final String query;

    public LaunchUserAction(CoroutineScope scope, GlyphSetStore repo, String str, int i) {
        this.mode = i;
        this.scope = scope;
        this.repo = repo;
        this.query = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.scope;
        GlyphSetStore repo = this.repo;
        String query = this.query;
        switch (this.mode) {
            case 0:
                // launch returns at once without waiting for the job. EmptyCoroutineContext adds
                // nothing, so the job runs in the scope's own context, and cancelling the scope
                // cancels it.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveStringJob(null, query, repo));
                return unit;
            default:
                MutableState hapticsState = Haptics.state;
                // The pulse fires before the lookup starts, even if the launched job later fails.
                Haptics.playAmbientPulse();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LookupCoroutine(null, query, repo));
                return unit;
        }
    }
}
