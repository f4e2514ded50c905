/*
 * Click action that either requests a suggested name for a portal or starts a guarded batch task,
 * depending on variant. Variants 0 and 1 behave the same: when enabled, they mark the busy state,
 * clear the previous result and launch SuggestNameRequest in the given scope. Variant 2 hands
 * everything to GameScreens.startGuardedTask. The generic fields first, second, third and extra
 * hold different types depending on the constructor used.
 */
package app.ui2;

import java.util.LinkedHashMap;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction3 implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function0 onDone;
    public final Function1 onResult;
    public final Object extra;
    public final boolean enabled;
    public final GameViewModel viewModel;
    public final MutableState busyState;

    /**
     * Fixes variant 2: first holds the LinkedHashMap, second the BatchRequest, third the ItemBox
     * and extra the GameScreensKt.
     */
    public LaunchAction3(LinkedHashMap linkedHashMap, BatchRequest batchRequest, ItemBox itemBox, Function0 onDone, Function1 onResult, GameScreensKt gameScreensKt, boolean enabled, GameViewModel gameViewModel, MutableState busyState) {
        this.variant = 2;
        this.first = linkedHashMap;
        this.second = batchRequest;
        this.third = itemBox;
        this.onDone = onDone;
        this.onResult = onResult;
        this.extra = gameScreensKt;
        this.enabled = enabled;
        this.viewModel = gameViewModel;
        this.busyState = busyState;
    }

    /**
     * Meant for variants 0 and 1: first holds the portal, second the coroutine scope, third the
     * result state and extra the name. Passing 2 here would make invoke cast these fields to the
     * batch types and throw ClassCastException.
     */
    public LaunchAction3(boolean enabled, Portal portal, CoroutineScope scope, MutableState busyState, MutableState resultState, GameViewModel gameViewModel, Function1 onResult, Function0 onDone, String name, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.first = portal;
        this.second = scope;
        this.busyState = busyState;
        this.third = resultState;
        this.viewModel = gameViewModel;
        this.onResult = onResult;
        this.onDone = onDone;
        this.extra = name;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Portal portal = (Portal) this.first;
                CoroutineScope scope = (CoroutineScope) this.second;
                String str = (String) this.extra;
                // When disabled nothing changes: the busy flag and the old result stay as they
                // were and no request starts.
                if (this.enabled) {
                    MutableState busy = this.busyState;
                    // Busy is set and the old result is cleared before launching, so both states
                    // already show the new request when invoke returns, before the coroutine has
                    // run. The same two states are handed to SuggestNameRequest.
                    busy.setValue(Boolean.TRUE);
                    MutableState resultState = (MutableState) this.third;
                    resultState.setValue(null);
                    // Only the portal's id, read at click time, is passed on.
                    int i = portal.id;
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuggestNameRequest(this.viewModel, this.onResult, this.onDone, i, str, busy, resultState, null));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Portal portal2 = (Portal) this.first;
                CoroutineScope scope2 = (CoroutineScope) this.second;
                String str2 = (String) this.extra;
                if (this.enabled) {
                    MutableState busy2 = this.busyState;
                    busy2.setValue(Boolean.TRUE);
                    MutableState resultState2 = (MutableState) this.third;
                    resultState2.setValue(null);
                    int i6 = portal2.id;
                    BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuggestNameRequest(this.viewModel, this.onResult, this.onDone, i6, str2, busy2, resultState2, null));
                }
                return Unit.INSTANCE;
            }
            default:
                // This case makes no enabled check of its own; the flag goes to startGuardedTask
                // with everything else.
                GameScreens.startGuardedTask((LinkedHashMap) this.first, (BatchRequest) this.second, (ItemBox) this.third, this.onDone, this.onResult, (GameScreensKt) this.extra, this.enabled, this.viewModel, this.busyState, null);
                return Unit.INSTANCE;
        }
    }
}
