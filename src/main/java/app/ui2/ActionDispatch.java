/*
 * Runs one of two stored actions when invoked with no arguments, picking the action by kind. Kind
 * 0 appends a hack step for a portal to the view model's mission draft and then runs a follow-up
 * callback. Any other kind passes a string and a list to a two-argument callback. The three Object
 * fields are cast differently for each kind, so the caller must supply the matching types or
 * invoke throws ClassCastException.
 */
package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.collections.CollectionsKt;

public final class ActionDispatch implements Function0 {
    public final int kind;
    public final Object target;
    public final Object input;
    public final Object extra;

    /**
     * Arguments fill target, input and extra in that order, and kind comes last.
     */
    public ActionDispatch(final Object obj, final Object obj2, final Object obj3, final int i) {
        this.kind = i;
        this.target = obj;
        this.input = obj2;
        this.extra = obj3;
    }

    @Override // Function0
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        Object input = this.input;
        Object target = this.target;
        final Object obj = this.extra;
        switch (kind) {
            case 0: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                final GameViewModel viewModel = (GameViewModel) target;
                MissionDraft draft2 = viewModel.getConfig();
                // The cap is 25 steps. A draft with 24 steps gets a 25th step and one with 25 is
                // left unchanged, but the callback in extra runs after the if either way.
                if (draft2.getSteps().size() < 25) {
                    // The shared static counter is raised before it is read, so the new step's id
                    // is one more than the last value handed out, e.g. 7 becomes 8.
                    MissionDraft.sequence += 1;
                    final long l = MissionDraft.sequence;
                    Portal portal = (Portal) input;
                    MissionDraftStep step = new MissionDraftStep(l, portal.getId(), portal.getName(), "hack", "", "");
                    // A new draft is built rather than the old one changed: title, description and
                    // ordering are copied, and the step list is replaced by a new list with the
                    // step appended at the end.
                    MissionDraft draft = new MissionDraft(draft2.getTitle(), draft2.getDescr(), draft2.getOrdered(), CollectionsKt.plus(draft2.getSteps(), step));
                    viewModel.setSettings(draft);
                }
                ((Function0) obj).invoke();
                return unit;
            }
            default: {
                String email = (String) input;
                final List list = (List) obj;
                ((Function2) target).invoke(email, list);
                return unit;
            }
        }
    }
}
