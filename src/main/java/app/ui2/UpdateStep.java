/*
 * Holds the suspended state of GameViewModel.authenticate. Its fields are slots for two models, a
 * login, a secret, a tag, a detail and a remember flag. invokeSuspend stores the resumed value,
 * sets the top bit of state and calls authenticate again with this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateStep extends ContinuationImpl {
    public GameViewModel model;
    public String login;
    public String secret;
    public String tag;
    public GameViewModel otherModel;
    public String detail;
    public boolean remember;
    public Object result;
    public int state;
    public final GameViewModel viewModel;

    public UpdateStep(final GameViewModel gameViewModel, final ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = gameViewModel;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.viewModel.authenticate(null, null, false, this);
    }
}
