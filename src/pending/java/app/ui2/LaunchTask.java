package app.ui2;

/**
 * Kind 0 wraps a SaveValueCoroutine and any other kind a PostSettingJob. Both go through runOnce
 * with the same action, owner and state.
 */
public final class LaunchTask implements K4.a_2 {
    public final K4.a_2 action;
    public final GameViewModel owner;
    public final int kind;
    public final s0.U_2 state;
    public final int tag;
    public final String limit;

    /**
     * The last int selects the kind; the int after the String is the tag.
     */
    public LaunchTask(GameViewModel gameViewModel, String str, int i, K4.a_2 function0, s0.U_2 mutableState, int i2) {
        this.kind = i2;
        this.owner = gameViewModel;
        this.limit = str;
        this.tag = i;
        this.action = function0;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                GameViewModel gameViewModel = this.owner;
                SaveValueCoroutine saveJob = new SaveValueCoroutine(gameViewModel, this.limit, this.tag, null);
                GameScreens.runOnce(this.action, gameViewModel, this.state, saveJob);
                return x4.n_2.a;
            default:
                GameViewModel gameViewModel2 = this.owner;
                PostSettingJob postJob = new PostSettingJob(gameViewModel2, this.limit, this.tag, null);
                GameScreens.runOnce(this.action, gameViewModel2, this.state, postJob);
                return x4.n_2.a;
        }
    }
}
