package app.ui2;

import android.view.View;

/**
 * One-shot coroutine that picks between loading the report now and scheduling a timed retry.
 */
public final class SwitchCoroutine extends D4.j_2 implements K4.e_2 {
    public final boolean immediate;
    public final double retryDelay;
    public final C0.w_2 messages;
    public final C0.w_2 pendingMessages;
    public final long startTime;
    public final Y4.d_2 scope;
    public final s0.U_2 loadState;
    public final s0.Z_2 animState;
    public final s0.U_2 reportDropdownVisible;
    public final GameViewModel viewModel;
    public final View view;
    public final Portal portal;
    public final s0.U_2 reportActions;
    public final s0.U_2 reportStatus;
    public final s0.U_2 reportTempItemRef;
    public final s0.a0_2 animSpec;
    public final C0.w_2 extraMessages;

    public SwitchCoroutine(boolean immediate, double retryDelay, C0.w_2 messages, C0.w_2 pendingMessages, long startTime,
            Y4.d_2 coroutineScope, s0.U_2 loadState, s0.Z_2 animState, s0.U_2 reportDropdownVisible,
            GameViewModel viewModel, View view, Portal portal, s0.U_2 reportActions, s0.U_2 reportStatus,
            s0.U_2 reportTempItemRef, s0.a0_2 animSpec, C0.w_2 extraMessages, B4.d_2 continuation) {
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

    /**
     * Every field must be copied here. A field added to the constructor but left out of this call
     * would reach the restarted coroutine as its default.
     */
    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        C0.w_2 current = this.messages;
        C0.w_2 pending = this.pendingMessages;
        Y4.d_2 coroutineScope = this.scope;
        Portal target = this.portal;
        s0.U_2 status = this.reportStatus;
        s0.U_2 tempItemRef = this.reportTempItemRef;
        SwitchCoroutine coroutine;
        coroutine = new SwitchCoroutine(this.immediate, this.retryDelay, current, pending, this.startTime, coroutineScope, this.loadState, this.animState, this.reportDropdownVisible, this.viewModel, this.view, target, this.reportActions, status, tempItemRef, this.animSpec, this.extraMessages, continuation);
        return coroutine;
    }

    /**
     * A fresh copy runs at once, and the result is always unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SwitchCoroutine coroutine = (SwitchCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        Portal target = this.portal;
        Y4.d_2 coroutineScope = this.scope;
        C0.w_2 pending = this.pendingMessages;
        C0.w_2 current = this.messages;
        boolean flag1 = this.immediate;
        // Only the retry path uses retryDelay, animSpec and extraMessages.
        if (flag1) {
            s0.U_2 status = this.reportStatus;
            s0.U_2 tempItemRef = this.reportTempItemRef;
            // Here flag1 is always true.
            GameScreens3.launchReportLoad(current, pending, flag1, this.startTime, coroutineScope, this.loadState, this.animState, this.reportDropdownVisible, this.viewModel, this.view, target, this.reportActions, status, tempItemRef);
        } else {
            s0.U_2 status = this.reportStatus;
            double d = this.retryDelay;
            // Here flag1 is always false. The two helpers take their arguments in different
            // orders, so check each position against its own signature.
            GameScreens3.scheduleTimedRetry(coroutineScope, this.animState, this.animSpec, this.viewModel, this.extraMessages, this.loadState, this.reportTempItemRef, current, pending, flag1, this.startTime, this.reportDropdownVisible, this.view, target, this.reportActions, status, d);
        }
        return x4.n_2.a;
    }
}
