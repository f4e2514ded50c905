package app.ui2;

import android.os.SystemClock;
import android.view.View;

/**
 * Click handler with two paths. When refreshOnly is set, it queues the request id for a report
 * load. Otherwise it starts a timed retry, but only when nothing else is in flight.
 */
public final class RefreshAction implements K4.Function0 {
    public final boolean refreshOnly;
    public final Command request;
    public final C0.w_2 pendingUrls;
    public final C0.w_2 activeUrls;
    public final boolean allowCache;
    public final long timeoutMs;
    public final Y4.d_2 scope;
    public final s0.MutableState state;
    public final s0.Z_2 mediaSource;
    public final s0.MutableState stateB;
    public final GameViewModel viewModel;
    public final View view;
    public final Spot listener;
    public final s0.MutableState loadState;
    public final s0.MutableState errorState;
    public final s0.MutableState retryState;
    public final C0.w_2 cachedItems;
    public final double minDelay;
    public final s0.MutableState resultState;
    public final s0.a0_2 startTime;
    public final s0.a0_2 deadline;

    public RefreshAction(boolean refreshOnly, Command request, C0.w_2 pendingUrls, C0.w_2 activeUrls, boolean allowCache, long timeoutMs, Y4.d_2 scope, s0.MutableState state, s0.Z_2 mediaSource, s0.MutableState stateB, GameViewModel viewModel, View view, Spot listener, s0.MutableState loadState, s0.MutableState errorState, s0.MutableState retryState, C0.w_2 cachedItems, double minDelay, s0.MutableState resultState, s0.a0_2 startTime, s0.a0_2 deadline) {
        this.refreshOnly = refreshOnly;
        this.request = request;
        this.pendingUrls = pendingUrls;
        this.activeUrls = activeUrls;
        this.allowCache = allowCache;
        this.timeoutMs = timeoutMs;
        this.scope = scope;
        this.state = state;
        this.mediaSource = mediaSource;
        this.stateB = stateB;
        this.viewModel = viewModel;
        this.view = view;
        this.listener = listener;
        this.loadState = loadState;
        this.errorState = errorState;
        this.retryState = retryState;
        this.cachedItems = cachedItems;
        this.minDelay = minDelay;
        this.resultState = resultState;
        this.startTime = startTime;
        this.deadline = deadline;
    }

    @Override
    public final Object invoke() {
        Command request = this.request;
        C0.w_2 pendingUrls = this.pendingUrls;
        C0.w_2 activeUrls = this.activeUrls;
        Y4.d_2 scope = this.scope;
        Spot listener = this.listener;
        s0.MutableState errorState = this.errorState;
        boolean refreshOnly = this.refreshOnly;
        boolean allowCache = this.allowCache;
        long timeoutMs = this.timeoutMs;
        s0.MutableState state = this.state;
        s0.Z_2 mediaSource = this.mediaSource;
        s0.MutableState stateB = this.stateB;
        GameViewModel viewModel = this.viewModel;
        View view = this.view;
        s0.MutableState loadState = this.loadState;
        s0.MutableState retryState = this.retryState;
        if (refreshOnly) {
            String id = request.id;
            // The id goes into pendingUrls before the load starts. A repeated invoke with the same
            // id does nothing while it stays there.
            if (!pendingUrls.contains(id)) {
                pendingUrls.add(id);
                s0.c0_2 levelState = Haptics.levelState;
                Haptics.playGlyph(true);
                GameScreens3.launchReportLoad(activeUrls, pendingUrls, allowCache, timeoutMs, scope, state, mediaSource, stateB, viewModel, view, listener, loadState, errorState, retryState);
            }
        } else if (!GameScreens3.readState(state) && activeUrls.isEmpty()) {
            // Reached only when readState(state) is false and activeUrls is empty. A non-empty
            // cachedItems also blocks a new start.
            C0.w_2 cachedItems = this.cachedItems;
            if (cachedItems.isEmpty()) {
                s0.c0_2 levelState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                // This one reading goes into startTime and into ClearStateAfterDelay, so both
                // count from the same instant.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                s0.MutableState resultState = this.resultState;
                resultState.setValue(request);
                s0.a0_2 startTime = this.startTime;
                startTime.i(elapsedRealtime);
                // The base is max(1, path size - 1) * 0.4. A path of 5 gives 1.6, and paths of 0
                // to 2 give 0.4. H2.f_2.j gets it with 0.9 and 2.6, and 0.6 is added.
                double d = H2.f_2.j(Math.max(1, request.path.size() - 1) * 0.4d, 0.9d, 2.6d) + 0.6d;
                s0.a0_2 deadline = this.deadline;
                // The delay is the larger of (deadline.h() - now) converted from milliseconds to
                // seconds and floored at 0, and d + minDelay. For example, 1.0 left with d = 2.2
                // and minDelay 0.5 gives 2.7.
                GameScreens3.scheduleTimedRetry(scope, mediaSource, deadline, viewModel, cachedItems, state, retryState, activeUrls, pendingUrls, allowCache, timeoutMs, stateB, view, listener, loadState, errorState, Math.max(Math.max(0.0d, (deadline.h() - SystemClock.elapsedRealtime()) / 1000.0d), d + this.minDelay));
                T4.x.q(scope, null, null, new ClearStateAfterDelay(d, elapsedRealtime, startTime, resultState, null), 3);
            }
        }
        return x4.Unit.INSTANCE;
    }
}
