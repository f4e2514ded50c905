package app.ui2;

import java.util.Iterator;
import java.util.List;

/**
 * Runs action once, unless flagState is set or a pile already carries pileId.
 */
public final class ConditionalCheckCoroutine extends D4.j_2 implements K4.e_2 {
    public final GameViewModel viewModel;
    public final K4.a_2 action;
    public final s0.U_2 flagState;
    public final int pileId;

    public ConditionalCheckCoroutine(GameViewModel viewModel, K4.a_2 action, s0.U_2 flagState, int i, B4.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.action = action;
        this.flagState = flagState;
        this.pileId = i;
    }

    /**
     * The copy keeps every field, so a restart checks the same pile id with the same action.
     */
    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        s0.U_2 state = this.flagState;
        int i = this.pileId;
        return new ConditionalCheckCoroutine(this.viewModel, this.action, state, i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConditionalCheckCoroutine coroutine = (ConditionalCheckCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // While flagState is true nothing is checked and action never runs.
        if (!((Boolean) this.flagState.getValue()).booleanValue()) {
            List piles = this.viewModel.getStaticObjectFlags();
            // The action runs only when no pile has the requested id.
            check: {
                // An empty list skips the search, so action runs.
                if (piles == null || !piles.isEmpty()) {
                    Iterator it = piles.iterator();
                    do {
                        if (!it.hasNext()) {
                            break check;
                        }
                    } while (((Pile) it.next()).pileId != this.pileId);
                    // A matching pile ends the run here without calling action.
                    return x4.n_2.a;
                }
            }
            this.action.invoke();
        }
        return x4.n_2.a;
    }
}
