package app.ui2;

import java.util.LinkedHashMap;

public final class LaunchAction3 implements K4.a_2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final K4.a_2 onDone;
    public final K4.c_2 onResult;
    public final Object extra;
    public final boolean enabled;
    public final GameViewModel viewModel;
    public final s0.U_2 busyState;

    /**
     * This constructor always makes variant 2, which only forwards every field to
     * startGuardedTask.
     */
    public LaunchAction3(LinkedHashMap linkedHashMap, BatchRequest batchRequest, ItemBox itemBox, K4.a_2 onDone, K4.c_2 onResult, GameScreensKt gameScreensKt, boolean enabled, GameViewModel gameViewModel, s0.U_2 busyState) {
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
     * Pass variant 0 or 1 here. Any other value reaches the startGuardedTask branch, where casting
     * a Portal to LinkedHashMap throws.
     */
    public LaunchAction3(boolean enabled, Portal portal, Y4.d_2 scope, s0.U_2 busyState, s0.U_2 resultState, GameViewModel gameViewModel, K4.c_2 onResult, K4.a_2 onDone, String name, int variant) {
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
                Y4.d_2 scope = (Y4.d_2) this.second;
                String str = (String) this.extra;
                // When disabled, nothing happens: no state changes and no coroutine.
                if (this.enabled) {
                    s0.U_2 busy = this.busyState;
                    // Busy is set and the previous result cleared before the launch, so both are
                    // already updated when the request starts.
                    busy.setValue(Boolean.TRUE);
                    s0.U_2 resultState = (s0.U_2) this.third;
                    resultState.setValue(null);
                    // Only the portal id is captured; the request never gets the Portal object.
                    int i = portal.id;
                    T4.x.q(scope, null, null, new SuggestNameRequest(this.viewModel, this.onResult, this.onDone, i, str, busy, resultState, null), 3);
                }
                return x4.n_2.a;
            }
            // Same as variant 0.
            case 1: {
                Portal portal2 = (Portal) this.first;
                Y4.d_2 scope2 = (Y4.d_2) this.second;
                String str2 = (String) this.extra;
                if (this.enabled) {
                    s0.U_2 busy2 = this.busyState;
                    busy2.setValue(Boolean.TRUE);
                    s0.U_2 resultState2 = (s0.U_2) this.third;
                    resultState2.setValue(null);
                    int i6 = portal2.id;
                    T4.x.q(scope2, null, null, new SuggestNameRequest(this.viewModel, this.onResult, this.onDone, i6, str2, busy2, resultState2, null), 3);
                }
                return x4.n_2.a;
            }
            default:
                GameScreens.startGuardedTask((LinkedHashMap) this.first, (BatchRequest) this.second, (ItemBox) this.third, this.onDone, this.onResult, (GameScreensKt) this.extra, this.enabled, this.viewModel, this.busyState, null);
                return x4.n_2.a;
        }
    }
}
