/*
 * A no-argument callback with two variants, chosen by the constructor used. Variant 0 validates a
 * submission: it rejects it with a haptic when text is non-null or flag is set, and for kind 9 it
 * shows a warning state when capacity is short. Otherwise it marks a busy state and launches
 * FlagResetCoroutine2 in the view model's scope. Variant 1 builds a PlayerRef from the stored
 * values and passes it to a callback. target, detail and extra are shared untyped slots whose
 * types depend on the variant.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ValidatedSubmitAction implements Function0 {
    public final int variant;
    public final Object target;
    public final int kind;
    public final String text;
    public final boolean flag;
    public final Object detail;
    public final Object extra;

    /**
     * Variant 1: str2 goes into detail and num into extra; both are handed unchanged to the
     * PlayerRef.
     */
    public ValidatedSubmitAction(Function1 function1, int i, String str, boolean flag, String str2, Integer num) {
        this.variant = 1;
        this.target = function1;
        this.kind = i;
        this.text = str;
        this.flag = flag;
        this.detail = str2;
        this.extra = num;
    }

    /**
     * Variant 0: the view model goes into target, the warning visibility state into detail and the
     * busy state into extra.
     */
    public ValidatedSubmitAction(String str, boolean flag, int i, GameViewModel viewModel, MutableState reportDropdownVisible, MutableState busyState) {
        this.variant = 0;
        this.text = str;
        this.flag = flag;
        this.kind = i;
        this.target = viewModel;
        this.detail = reportDropdownVisible;
        this.extra = busyState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        Object obj2 = this.extra;
        Object obj3 = this.detail;
        String str2 = this.text;
        switch (this.variant) {
            case 0:
                // Submission goes ahead only when text is null and flag is false; any other
                // combination plays the rejected haptic.
                if (str2 == null && !this.flag) {
                    int i = this.kind;
                    GameViewModel viewModel = (GameViewModel) obj;
                    if (i == 9) {
                        // Not enough free slots for the player's maximum: show the warning instead.
                        int capacity = GameScreens.getFreeSlots(viewModel) * 4;
                        Profile player = viewModel.getPlayer();
                        // Worked case: 2 free slots give a capacity of 8, and with xmMax 10 the
                        // check 8 < 10 shows the warning. With no player the bound is 1, so the
                        // warning needs a capacity of 0.
                        if (capacity < Math.max(1, player != null ? player.xmMax : 1)) {
                            ((MutableState) obj3).setValue(Boolean.TRUE);
                            return unit;
                        }
                    }
                    MutableState busyState = (MutableState) obj2;
                    // The busy state becomes true before the coroutine launches, and that same
                    // state object is handed to FlagResetCoroutine2.
                    busyState.setValue(Boolean.TRUE);
                    // The launch uses the view model's scope, so the coroutine's lifetime follows
                    // the view model rather than the calling UI.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FlagResetCoroutine2(viewModel, i, busyState, null));
                } else {
                    MutableState hapticsState = Haptics.state;
                    Haptics.playRejected();
                }
                return unit;
            default: {
                // An empty text becomes a null name, for example "" gives null while "abc" stays
                // "abc".
                String name = str2.length() == 0 ? null : str2;
                PlayerRef d3 = new PlayerRef(this.kind, name, this.flag, (String) obj3, (Integer) obj2);
                ((Function1) obj).invoke(d3);
                return unit;
            }
        }
    }
}
