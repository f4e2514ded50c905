/*
 * Zero-argument action that hands first, second and viewModel to
 * GameScreens.runCallbacksAndLaunch, together with a new coroutine body built over cache and
 * viewModel: StoreParamsCoroutine when mode is 0 and MapLoadJob for any other mode.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import java.util.Map;
import kotlin.Unit;

public final class PairedFlow implements Function0 {
    public final int mode;
    public final Function0 first;
    public final Function0 second;
    public final GameViewModel viewModel;
    public final Map cache;

    /**
     * callback is stored as first and onDone as second, and runCallbacksAndLaunch receives them in
     * that order.
     */
    public PairedFlow(GameViewModel viewModel, Map cache, Function0 callback, Function0 onDone, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.cache = cache;
        this.first = callback;
        this.second = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                GameViewModel viewModel = this.viewModel;
                Map cache = this.cache;
                // A fresh coroutine object is made on every invoke, so repeated calls never share
                // one body.
                GameScreens.runCallbacksAndLaunch(this.first, this.second, viewModel, new StoreParamsCoroutine(null, cache, viewModel));
                return Unit.INSTANCE;
            default:
                GameViewModel viewModel2 = this.viewModel;
                Map cache2 = this.cache;
                GameScreens.runCallbacksAndLaunch(this.first, this.second, viewModel2, new MapLoadJob(null, cache2, viewModel2));
                return Unit.INSTANCE;
        }
    }
}
