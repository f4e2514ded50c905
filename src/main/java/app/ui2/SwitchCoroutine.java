/*
 * A coroutine body that starts one of two GameScreens3 routines, chosen by immediate. When
 * immediate is true it calls launchReportLoad with the message lists, start time, scope, view
 * model, view, portal and report states. When it is false it calls scheduleTimedRetry, which also
 * receives retryDelay, animSpec and extraMessages. create copies all 17 captured fields onto a new
 * continuation. The body has no suspension points, so invoke runs the chosen routine right away.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SwitchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean immediate;
    /**
     * Only the scheduleTimedRetry branch reads this; launchReportLoad never receives it.
     */
    public final double retryDelay;
    public final SnapshotStateList messages;
    public final SnapshotStateList pendingMessages;
    public final long startTime;
    public final CoroutineScope scope;
    public final MutableState loadState;
    public final MutableIntState animState;
    public final MutableState reportDropdownVisible;
    public final GameViewModel viewModel;
    public final View view;
    public final Portal portal;
    public final MutableState reportActions;
    public final MutableState reportStatus;
    public final MutableState reportTempItemRef;
    /**
     * animSpec and extraMessages are passed only on the timed-retry path.
     */
    public final MutableLongState animSpec;
    public final SnapshotStateList extraMessages;

    public SwitchCoroutine(boolean immediate, double retryDelay, SnapshotStateList messages, SnapshotStateList pendingMessages, long startTime,
            CoroutineScope coroutineScope, MutableState loadState, MutableIntState animState, MutableState reportDropdownVisible,
            GameViewModel viewModel, View view, Portal portal, MutableState reportActions, MutableState reportStatus,
            MutableState reportTempItemRef, MutableLongState animSpec, SnapshotStateList extraMessages, Continuation continuation) {
        super(2, continuation);
        this.immediate = immediate;
        this.retryDelay = retryDelay;
        this.messages = messages;
        this.pendingMessages = pendingMessages;
        this.startTime = startTime;
        this.scope = coroutineScope;
        this.loadState = loadState;
        this.animState = animState;
        this.reportDropdownVisible = reportDropdownVisible;
        this.viewModel = viewModel;
        this.view = view;
        this.portal = portal;
        this.reportActions = reportActions;
        this.reportStatus = reportStatus;
        this.reportTempItemRef = reportTempItemRef;
        this.animSpec = animSpec;
        this.extraMessages = extraMessages;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SnapshotStateList current = this.messages;
        SnapshotStateList pending = this.pendingMessages;
        CoroutineScope coroutineScope = this.scope;
        Portal target = this.portal;
        MutableState status = this.reportStatus;
        MutableState tempItemRef = this.reportTempItemRef;
        SwitchCoroutine coroutine;
        // The arguments must keep constructor order, because several neighbours share a type (five
        // MutableState, three SnapshotStateList) and a swap would still compile.
        coroutine = new SwitchCoroutine(this.immediate, this.retryDelay, current, pending, this.startTime, coroutineScope, this.loadState, this.animState, this.reportDropdownVisible, this.viewModel, this.view, target, this.reportActions, status, tempItemRef, this.animSpec, this.extraMessages, continuation);
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh copy is made on each invoke, and its body runs before Unit is returned.
        SwitchCoroutine coroutine = (SwitchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Portal target = this.portal;
        CoroutineScope coroutineScope = this.scope;
        SnapshotStateList pending = this.pendingMessages;
        SnapshotStateList current = this.messages;
        boolean flag1 = this.immediate;
        // immediate is also passed on as an argument, so launchReportLoad always gets true and
        // scheduleTimedRetry always gets false.
        if (flag1) {
            MutableState status = this.reportStatus;
            MutableState tempItemRef = this.reportTempItemRef;
            // The order here is message list, pending list, flag, start time, scope, then the
            // states and UI objects. This differs from the scheduleTimedRetry order below.
            GameScreens3.launchReportLoad(current, pending, flag1, this.startTime, coroutineScope, this.loadState, this.animState, this.reportDropdownVisible, this.viewModel, this.view, target, this.reportActions, status, tempItemRef);
        } else {
            MutableState status = this.reportStatus;
            double d = this.retryDelay;
            // scheduleTimedRetry takes the scope first and retryDelay last; for example, immediate
            // false with a retryDelay of 1.5 passes false in tenth position and 1.5 at the end.
            GameScreens3.scheduleTimedRetry(coroutineScope, this.animState, this.animSpec, this.viewModel, this.extraMessages, this.loadState, this.reportTempItemRef, current, pending, flag1, this.startTime, this.reportDropdownVisible, this.view, target, this.reportActions, status, d);
        }
        return Unit.INSTANCE;
    }
}
