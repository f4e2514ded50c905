/*
 * Advances a stepped sequence each time it is called. It may stop for a permission request;
 * otherwise it retries the next step or finishes. The step counter lives in a shared
 * MutableIntState, so repeated calls move it toward permissions before onDone runs.
 */
package app.ui2;

import android.view.View;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.internal.ContextScope;
import androidx.compose.animation.core.Animatable;

public final class RetryStep implements Function0 {

    public final EmissionMode mode;
    public final int expected;
    public final PermissionRequester ctx;
    public final int permissions;
    public final MutableIntState zone;
    public final ContextScope scope;
    public final Animatable lockA;
    public final Animatable lockB;
    public final Animatable lockC;
    public final View view;
    public final Function0 onDone;

    public RetryStep(EmissionMode mode, int expected, PermissionRequester ctx, int permissions, MutableIntState zone, ContextScope scope, Animatable lockA, Animatable lockB, Animatable lockC, View view, Function0 onDone) {
        this.mode = mode;
        this.expected = expected;
        this.ctx = ctx;
        this.permissions = permissions;
        this.zone = zone;
        this.scope = scope;
        this.lockA = lockA;
        this.lockB = lockB;
        this.lockC = lockC;
        this.view = view;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // The permission stage is checked only in FIRST mode and only at the expected step. If
        // that stage is not DONE, permissions are requested and this call ends without advancing.
        if (this.mode == EmissionMode.FIRST && this.zone.getIntValue() == this.expected) {
            StepPhase stage = this.ctx.nextPermissionStage();
            if (stage != StepPhase.DONE) {
                this.ctx.requestPermissions(new OffsetAction(20));
                return Unit.INSTANCE;
            }
        }
        // With permissions 3 and the counter at 1, retry is called with step 2; at 3 the sequence
        // ends with the haptic pulse and onDone.
        if (this.zone.getIntValue() < this.permissions) {
            int nextStep = this.zone.getIntValue() + 1;
            RoundScreens.retry(this.permissions, this.scope, this.zone, false, this.lockA, this.lockB, this.lockC, this.view, nextStep);
            return Unit.INSTANCE;
        }
        Haptics.playAmbientPulse();
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
