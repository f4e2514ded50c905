/*
 * Handles range step actions. Variants 0 and 1 play a haptic pulse, report a value to the listener
 * and may run a throttled click. Variant 2 starts a picker job only when from is at least two
 * below to, and returns whether it did. The Object fields are shared slots whose meaning depends
 * on which constructor ran.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class RangeActionInvoker implements Function0 {
    public final int variant;
    public final Object fn;
    public final int from;
    public final int to;
    public final Object data;
    public final Object extra;

    public RangeActionInvoker(Function1 listener, int v1, int v2, long[] loading, Function0 dailyChallenge, int order) {
        // order becomes variant. Branches 0 and 1 read the listener, the loading array and the
        // dailyChallenge callback from fn, data and extra.
        this.variant = order;
        this.fn = listener;
        this.from = v1;
        this.to = v2;
        this.data = loading;
        this.extra = dailyChallenge;
    }

    public RangeActionInvoker(int v1, int v2, CoroutineScope locationRequest, GameViewModel host, ItemBox portalMeta) {
        this.variant = 2;
        this.from = v1;
        this.to = v2;
        this.fn = locationRequest;
        this.data = host;
        this.extra = portalMeta;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object data = this.data;
        Object callback = this.extra;
        Object listener = this.fn;
        int v1 = this.from;
        int v2 = this.to;
        int order = this.variant;
        switch (order) {
            case 0:
                // The haptic pulse plays before the listener is told the value.
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                ((Function1) listener).invoke(Integer.valueOf(v1));
                // Variant 0 reports from and runs the throttled callback only while from is below
                // to, so 3 and 5 runs it and 5 and 5 does not.
                if (v1 < v2) {
                    GameScreens.throttleClick((long[]) data, (Function0) callback);
                }

                return unit;
            case 1:
                levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                ((Function1) listener).invoke(Integer.valueOf(Math.min(v1, v2)));
                // Variant 1 reports the smaller of the two values and throttles only when from
                // exceeds to, so 7 and 4 reports 4 and runs the callback.
                if (v1 > v2) {
                    GameScreens.throttleClick((long[]) data, (Function0) callback);
                }

                return unit;
            default:
                boolean started = true;
                // A gap of two or more is needed: 3 and 5 starts the job and returns true, while 4
                // and 5 returns false.
                if (v1 < v2 - 1) {
                    GameScreens.startPickerJob(
                            (CoroutineScope)listener,
                            (GameViewModel)data,
                            (ItemBox)callback,
                            1
                    );
                } else {
                    started = false;
                }
                return started;
        }
    }
}
