/*
 * Click handler that starts at most one PortalRequestJob at a time. If busyState is false, it sets
 * busyState to true and launches the job in the captured scope; if busyState is already true, the
 * call does nothing. Both mode values take the same path.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class OnceLaunchLambda implements Function0 {
    public final int mode;
    public final String label;
    public final CoroutineScope scope;
    public final MutableState busyState;
    public final GameViewModel viewModel;
    public final Portal portal;
    public final Function1 onResult;

    public OnceLaunchLambda(String label, CoroutineScope scope, MutableState busyState, GameViewModel viewModel, Portal portal, Function1 onResult, int mode) {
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
                CoroutineScope coroutineScope = this.scope;
                Portal vx = this.portal;
                String str = this.label;
                MutableState mutableState = this.busyState;
                // busyState is set before the launch, so a second tap finds it true and is
                // ignored. busyState is also passed into the job, and nothing here sets it back to
                // false, so this lambda stays inert until something else does.
                if (!(Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    // EmptyCoroutineContext keeps the scope's own context, and
                    // CoroutineStart.DEFAULT schedules the job at once.
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortalRequestJob(this.viewModel, vx, str, this.onResult, mutableState, null));
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineScope coroutineScope = this.scope;
                Portal vx = this.portal;
                MutableState mutableState = this.busyState;
                if (!(Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortalRequestJob(this.viewModel, vx, this.label, this.onResult, mutableState, null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
