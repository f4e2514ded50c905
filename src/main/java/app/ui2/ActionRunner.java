/*
 * Bundles six no-argument actions on an SmsFlow into one Function0, and caseId picks which one
 * runs on each invoke. Case 0 restarts polling, but only while a wait state is set and no job is
 * active. Cases 1 and 3 cancel the job, drop it and clear the wait state. Case 2 resets the flow,
 * and case 4 and every other caseId set the flow busy.
 */
package app.ui2;

import app.sms.SmsFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.Job;

public final class ActionRunner implements Function0 {
    public final int caseId;
    public final SmsFlow owner;

    public ActionRunner(SmsFlow owner, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                SmsFlow smsFlow = owner;
                if (((MutableState) smsFlow.waitState).getValue() != null) {
                    Job job = smsFlow.job;
                    // A null job counts as idle, and so does a finished or cancelled one. Polling
                    // therefore starts only when nothing is already running.
                    if (job == null || !job.isActive()) {
                        smsFlow.startPolling();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                SmsFlow smsFlow2 = owner;
                Job job2 = smsFlow2.job;
                if (job2 != null) {
                    job2.cancel(null);
                }
                // Nulling the field after cancel leaves no reference to the old job, so case 0
                // will treat the flow as idle.
                smsFlow2.job = null;
                smsFlow2.setWaitState(null);
                return Unit.INSTANCE;
            case 2:
                owner.reset();
                return Unit.INSTANCE;
            case 3:
                SmsFlow smsFlow3 = owner;
                Job job3 = smsFlow3.job;
                if (job3 != null) {
                    job3.cancel(null);
                }
                smsFlow3.job = null;
                smsFlow3.setWaitState(null);
                return Unit.INSTANCE;
            case 4:
                owner.setBusy(true);
                return Unit.INSTANCE;
            default:
                owner.setBusy(true);
                return Unit.INSTANCE;
        }
    }
}
