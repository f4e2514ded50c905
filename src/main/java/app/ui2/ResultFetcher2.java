/*
 * Holds the suspended state of GameViewModel.sendWithRetry. Its fields are slots for a model, a
 * JSON body, an error, a cached flag, an attempt count and a start time. invokeSuspend stores the
 * resumed value, sets the top bit of state and calls sendWithRetry again with this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONObject;

public final class ResultFetcher2 extends ContinuationImpl {
    public GameViewModel model;
    public JSONObject json;
    public Exception error;
    public boolean cached;
    public int attempt;
    public long startedAt;
    public Object result;
    public int state;
    public final GameViewModel viewModel;

    public ResultFetcher2(final GameViewModel gameViewModel, final ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = gameViewModel;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        final double[] energyCosts = GameViewModel.levelEnergyCosts;
        return this.viewModel.sendWithRetry(null, 0, false, this);
    }
}
