/*
 * A no-argument callback that launches a coroutine in the captured scope and returns immediately.
 * Variant 0 launches ItemBatchUpdateJob and every other variant launches StateCollector. Both
 * receive the view model and the same five report states in one order. The Job returned by launch
 * is not kept, so the work can only be stopped by cancelling the scope itself.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchSetupAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final GameViewModel viewModel;
    public final MutableState reportState;
    public final MutableState reportDropdownVisible;
    public final MutableState reportReason;
    public final MutableState reportStatus;
    public final MutableState reportTempItemRef;

    /**
     * The last int chooses the variant: 0 picks the batch job and any other value picks the
     * collector.
     */
    public LaunchSetupAction(CoroutineScope coroutineScope, GameViewModel viewModel, MutableState reportState, MutableState reportDropdownVisible, MutableState reportReason, MutableState reportStatus, MutableState reportTempItemRef, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
        this.reportState = reportState;
        this.reportDropdownVisible = reportDropdownVisible;
        this.reportReason = reportReason;
        this.reportStatus = reportStatus;
        this.reportTempItemRef = reportTempItemRef;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState dropdownVisible = this.reportDropdownVisible;
                MutableState status = this.reportStatus;
                MutableState tempItemRef = this.reportTempItemRef;
                GameViewModel model = this.viewModel;
                MutableState state = this.reportState;
                MutableState reason = this.reportReason;
                // The states go in as state, dropdown visibility, reason, status and then temp
                // item ref. The trailing null means the job starts with no parent continuation.
                ItemBatchUpdateJob job = new ItemBatchUpdateJob(model, state, dropdownVisible, reason, status, tempItemRef, null);
                // An EmptyCoroutineContext adds nothing to the scope's own context, and
                // CoroutineStart.DEFAULT schedules the job right away.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                return Unit.INSTANCE;
            }
            // Reached for every variant except 0, passing the same arguments in the same order as
            // case 0.
            default: {
                MutableState dropdownVisible = this.reportDropdownVisible;
                MutableState status = this.reportStatus;
                MutableState tempItemRef = this.reportTempItemRef;
                GameViewModel model = this.viewModel;
                MutableState state = this.reportState;
                MutableState reason = this.reportReason;
                StateCollector collector = new StateCollector(model, state, dropdownVisible, reason, status, tempItemRef, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, collector);
                return Unit.INSTANCE;
            }
        }
    }
}
