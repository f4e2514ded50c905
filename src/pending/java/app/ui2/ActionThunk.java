/*
 * Click handler whose three constructors fix $r8$classId at 0, 1 or 2 and store their arguments in
 * shared fields, so a field's type depends on the id. Id 0 launches a MergeCoroutine on every
 * click. Id 1 launches a GuardedActionCoroutine only when its busy state is false. Id 2 toggles a
 * shown state and, when showing, counts the tap, announces a message and starts a
 * TapCounterCoroutine. All launches use the stored scope with no extra context.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Shared by three click handlers; $r8$classId selects the one that runs.
public final class ActionThunk implements Function0 {
    public final int $r8$classId;
    public final CoroutineScope $this_Column;
    public final MutableState $active$delegate;
    /**
     * Holds a GameViewModel for ids 0 and 1 but a MutableIntState tap counter for id 2; invoke
     * casts it according to the id.
     */
    public final Object $vm;
    public final MutableState $lastTap$delegate;
    /**
     * A Function1 for ids 0 and 1, and a View for id 2.
     */
    public final Object $onActiveChange;
    /**
     * Ids 0 and 1 pass it to their coroutines; id 2 uses it only to pick the announcement, taking
     * the first text when it is above zero.
     */
    public final int $found;
    /**
     * A MutableIntState for id 2, which counts up on each showing tap; ids 0 and 1 hand it to
     * their coroutines.
     */
    public final MutableState $base$delegate;

    /**
     * The three constructors differ in parameter types and order, and that difference is what
     * picks the id.
     */
    public ActionThunk(CoroutineScope scope, MutableState shown, MutableIntState tapCount, MutableState lastTap, View view, int found, MutableIntState base) {
        this.$r8$classId = 2;
        this.$this_Column = scope;
        this.$active$delegate = shown;
        this.$vm = tapCount;
        this.$lastTap$delegate = lastTap;
        this.$onActiveChange = view;
        this.$found = found;
        this.$base$delegate = base;
    }

    public ActionThunk(CoroutineScope scope, MutableState active, MutableState lastTap, GameViewModel gameViewModel, Function1 function1, int found, MutableState base) {
        this.$r8$classId = 1;
        this.$this_Column = scope;
        this.$active$delegate = active;
        this.$lastTap$delegate = lastTap;
        this.$vm = gameViewModel;
        this.$onActiveChange = function1;
        this.$found = found;
        this.$base$delegate = base;
    }

    public ActionThunk(CoroutineScope scope, GameViewModel gameViewModel, int found, Function1 function1, MutableState active, MutableState lastTap, MutableState base) {
        this.$r8$classId = 0;
        this.$this_Column = scope;
        this.$vm = gameViewModel;
        this.$found = found;
        this.$onActiveChange = function1;
        this.$active$delegate = active;
        this.$lastTap$delegate = lastTap;
        this.$base$delegate = base;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.$this_Column;
        Object first = this.$vm;
        Object second = this.$onActiveChange;
        switch (this.$r8$classId) {
            case 0: {
                MergeCoroutine lingerContinuation = new MergeCoroutine(this.$found, null, (Function1) second, this.$active$delegate, this.$lastTap$delegate, this.$base$delegate, (GameViewModel) first);
                // There is no guard here: every click launches another coroutine, even while
                // earlier ones still run.
                BuildersKt.launch((CoroutineScope) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, lingerContinuation);
                return unit;
            }
            case 1: {
                i0.c_2 defaults = ActionDefaults.value;
                MutableState busy = this.$active$delegate;
                // The busy flag is set before launching, so further clicks are ignored until it
                // goes back to false; the coroutine receives the same state.
                if (!(Boolean) busy.getValue()) {
                    busy.setValue(Boolean.TRUE);
                    MutableState lastTap = this.$lastTap$delegate;
                    // Cleared before the launch, so the coroutine starts with it null.
                    lastTap.setValue(null);
                    GuardedActionCoroutine action = new GuardedActionCoroutine(this.$found, null, (Function1) second, this.$base$delegate, lastTap, busy, (GameViewModel) first);
                    BuildersKt.launch((CoroutineScope) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                }
                return unit;
            }
            default: {
                View view = (View) second;
                MutableState feedbackState = TapFeedback.state;
                // Runs on every id-2 tap, whether that tap hides or shows.
                TapFeedback.trigger();
                MutableState shown = this.$active$delegate;
                // A tap while shown only hides; counting, announcing and launching happen only on
                // a tap that shows.
                if ((Boolean) shown.getValue()) {
                    shown.setValue(Boolean.FALSE);
                } else {
                    MutableIntState tapCount = (MutableIntState) first;
                    tapCount.setIntValue(tapCount.getIntValue() + 1);
                    this.$lastTap$delegate.setValue(null);
                    shown.setValue(Boolean.TRUE);
                    int found = this.$found;
                    try {
                        String s;
                        if (found > 0) {
                            Strings strings = Strings.INSTANCE;
                            s = LocalizedText.localize("\u041c\u0430\u0440\u043a\u0430 \u043d\u0443\u0436\u043d\u0430, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u043e\u0442\u044f\u043d\u0443\u0442\u044c \u0441\u044e\u0434\u0430 \u0441\u0432\u044f\u0437\u044c \u0438 \u0437\u0430\u0440\u044f\u0434\u0438\u0442\u044c \u0442\u043e\u0447\u043a\u0443 \u0438\u0437\u0434\u0430\u043b\u0435\u043a\u0430. \u0425\u0430\u043a \u043c\u043e\u0436\u0435\u0442 \u043f\u0440\u0438\u043d\u0435\u0441\u0442\u0438 \u0435\u0449\u0451.",
                                    "A stamp lets you link to this spot and top it up from afar. Hacks can give more.");
                        } else {
                            Strings strings = Strings.INSTANCE;
                            s = LocalizedText.localize("\u041c\u0430\u0440\u043e\u043a \u044d\u0442\u043e\u0439 \u0442\u043e\u0447\u043a\u0438 \u043d\u0435\u0442. \u0425\u0430\u043a \u043c\u043e\u0436\u0435\u0442 \u043f\u0440\u0438\u043d\u0435\u0441\u0442\u0438 \u043c\u0430\u0440\u043a\u0443.",
                                    "No stamps for this spot. A hack may give you one.");
                        }
                        view.announceForAccessibility(s);
                    } catch (Throwable e) {
                        // Any failure while building or announcing the text is caught here, so the
                        // counter update and launch below still run.
                        ResultKt.createFailure(e);
                    }
                    MutableIntState base = (MutableIntState) this.$base$delegate;
                    // The value just written goes to the coroutine: a base of 3 becomes 4, and 4
                    // is passed along with the same state and the shown flag.
                    base.setIntValue(base.getIntValue() + 1);
                    int current = base.getIntValue();
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TapCounterCoroutine(current, base, shown, null));
                }
                return unit;
            }
        }
    }
}
