package app.ui2;

import android.os.SystemClock;
import android.view.View;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler with two paths. When refreshOnly is set, it queues the request id for a report
 * load. Otherwise it starts a timed retry, but only when nothing else is in flight.
 */
public final class RefreshAction implements Function0 {
    public final boolean refreshOnly;
    public final CommandGlyph request;
    public final SnapshotStateList pendingUrls;
    public final SnapshotStateList activeUrls;
    public final boolean allowCache;
    public final long timeoutMs;
    public final CoroutineScope scope;
    public final MutableState state;
    public final MutableIntState mediaSource;
    public final MutableState stateB;
    public final GameViewModel viewModel;
    public final View view;
    public final Spot listener;
    public final MutableState loadState;
    public final MutableState errorState;
    public final MutableState retryState;
    public final SnapshotStateList cachedItems;
    public final double minDelay;
    public final MutableState resultState;
    public final MutableLongState startTime;
    public final MutableLongState deadline;

    public RefreshAction(boolean refreshOnly, CommandGlyph request, SnapshotStateList pendingUrls, SnapshotStateList activeUrls, boolean allowCache, long timeoutMs, CoroutineScope scope, MutableState state, MutableIntState mediaSource, MutableState stateB, GameViewModel viewModel, View view, Spot listener, MutableState loadState, MutableState errorState, MutableState retryState, SnapshotStateList cachedItems, double minDelay, MutableState resultState, MutableLongState startTime, MutableLongState deadline) {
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
        CommandGlyph request = this.request;
        SnapshotStateList pendingUrls = this.pendingUrls;
        SnapshotStateList activeUrls = this.activeUrls;
        CoroutineScope scope = this.scope;
        Spot listener = this.listener;
        MutableState errorState = this.errorState;
        boolean refreshOnly = this.refreshOnly;
        boolean allowCache = this.allowCache;
        long timeoutMs = this.timeoutMs;
        MutableState state = this.state;
        MutableIntState mediaSource = this.mediaSource;
        MutableState stateB = this.stateB;
        GameViewModel viewModel = this.viewModel;
        View view = this.view;
        MutableState loadState = this.loadState;
        MutableState retryState = this.retryState;
        if (refreshOnly) {
            String id = request.id;
            // The id goes into pendingUrls before the load starts. A repeated invoke with the same
            // id does nothing while it stays there.
            if (!pendingUrls.contains(id)) {
                pendingUrls.add(id);
                MutableState levelState = Haptics.levelState;
                Haptics.playGlyph(true);
                GameScreens3.launchReportLoad(activeUrls, pendingUrls, allowCache, timeoutMs, scope, state, mediaSource, stateB, viewModel, view, listener, loadState, errorState, retryState);
            }
        } else if (!GameScreens3.readState(state) && activeUrls.isEmpty()) {
            // Reached only when readState(state) is false and activeUrls is empty. A non-empty
            // cachedItems also blocks a new start.
            SnapshotStateList cachedItems = this.cachedItems;
            if (cachedItems.isEmpty()) {
                MutableState levelState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                // This one reading goes into startTime and into ClearStateAfterDelay, so both
                // count from the same instant.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                MutableState resultState = this.resultState;
                resultState.setValue(request);
                MutableLongState startTime = this.startTime;
                startTime.setLongValue(elapsedRealtime);
                // The base is max(1, path size - 1) * 0.4. A path of 5 gives 1.6, and paths of 0
                // to 2 give 0.4. coerceIn gets it with 0.9 and 2.6, and 0.6 is added.
                double d = RangesKt.coerceIn(Math.max(1, request.path.size() - 1) * 0.4d, 0.9d, 2.6d) + 0.6d;
                MutableLongState deadline = this.deadline;
                // The delay is the larger of (deadline.h() - now) converted from milliseconds to
                // seconds and floored at 0, and d + minDelay. For example, 1.0 left with d = 2.2
                // and minDelay 0.5 gives 2.7.
                GameScreens3.scheduleTimedRetry(scope, mediaSource, deadline, viewModel, cachedItems, state, retryState, activeUrls, pendingUrls, allowCache, timeoutMs, stateB, view, listener, loadState, errorState, Math.max(Math.max(0.0d, (deadline.getLongValue() - SystemClock.elapsedRealtime()) / 1000.0d), d + this.minDelay));
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearStateAfterDelay(d, elapsedRealtime, startTime, resultState, null));
            }
        }
        return Unit.INSTANCE;
    }
}
