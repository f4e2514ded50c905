/*
 * Builds a coroutine job for a GameViewModel and hands it to GameScreens.runOnce together with an
 * action and a MutableState. Kind 0 builds a SaveValueCoroutine and every other kind builds a
 * PostSettingJob, both from the same string and int.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchTask implements Function0 {
    public final Function0 action;
    public final GameViewModel owner;
    public final int kind;
    public final MutableState state;
    public final int tag;
    public final String limit;

    /**
     * The last argument picks kind; the string and int go unchanged into the job's constructor,
     * along with a null continuation.
     */
    public LaunchTask(GameViewModel gameViewModel, String str, int i, Function0 function0, MutableState mutableState, int i2) {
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
                // A new job object is built on every invoke, so each call hands runOnce its own
                // instance.
                SaveValueCoroutine saveJob = new SaveValueCoroutine(gameViewModel, this.limit, this.tag, null);
                GameScreens.runOnce(this.action, gameViewModel, this.state, saveJob);
                return Unit.INSTANCE;
            default:
                GameViewModel gameViewModel2 = this.owner;
                PostSettingJob postJob = new PostSettingJob(gameViewModel2, this.limit, this.tag, null);
                GameScreens.runOnce(this.action, gameViewModel2, this.state, postJob);
                return Unit.INSTANCE;
        }
    }
}
