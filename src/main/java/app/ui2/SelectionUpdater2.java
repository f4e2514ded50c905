/*
 * Coroutine body that picks a link candidate automatically when auto-pick is on and nothing blocks
 * it. It filters the candidates, prefers the link mode's preferred id, then records the choice and
 * hands it to LinkPlanner.applySelection together with all the shared MutableState holders. The
 * body never suspends, so invoke runs it to completion in one call.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class SelectionUpdater2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Scanned in list order, so the first eligible entry becomes the fallback pick.
     */
    public final ArrayList candidates;
    public final LinkMode linkMode;
    public final MutableState autoPick;
    public final MutableState pendingId;
    public final MutableState blockState;
    public final MutableState lockState;
    public final MutableState offsetState;
    /**
     * Nullable Integer; the candidate with this id is never picked, and null excludes none.
     */
    public final MutableState skipId;
    public final MutableState selectedId;
    public final MutableState selection;
    public final List items;
    public final CoroutineScope scope;
    public final MutableState planState;
    public final Portal portal;
    public final GameViewModel viewModel;
    public final MutableState firstExtra;
    public final MutableState secondExtra;
    public final MutableState thirdExtra;

    public SelectionUpdater2(ArrayList candidates, LinkMode linkMode, MutableState autoPick, MutableState pendingId, MutableState blockState, MutableState lockState, MutableState offsetState, MutableState skipId, MutableState selectedId, MutableState selection, List items, CoroutineScope scope, MutableState planState, Portal portal, GameViewModel viewModel, MutableState firstExtra, MutableState secondExtra, MutableState thirdExtra, Continuation continuation) {
        super(2, continuation);
        this.candidates = candidates;
        this.linkMode = linkMode;
        this.autoPick = autoPick;
        this.pendingId = pendingId;
        this.blockState = blockState;
        this.lockState = lockState;
        this.offsetState = offsetState;
        this.skipId = skipId;
        this.selectedId = selectedId;
        this.selection = selection;
        this.items = items;
        this.scope = scope;
        this.planState = planState;
        this.portal = portal;
        this.viewModel = viewModel;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
        this.thirdExtra = thirdExtra;
    }

    /**
     * Builds a fresh copy that carries every captured value and is bound to the new continuation;
     * the first argument is not used.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList arrayList = this.candidates;
        LinkMode mode = this.linkMode;
        MutableState pick = this.autoPick;
        List list = this.items;
        Portal target = this.portal;
        GameViewModel model = this.viewModel;
        MutableState extra = this.firstExtra;
        SelectionUpdater2 updater = new SelectionUpdater2(arrayList, mode, pick, this.pendingId, this.blockState, this.lockState, this.offsetState, this.skipId, this.selectedId, this.selection, list, this.scope, this.planState, target, model, extra, this.secondExtra, this.thirdExtra, continuation);
        return updater;
    }

    /**
     * Creates a new instance and runs its body directly with Unit, returning Unit once the body
     * finishes.
     */
    public final Object invoke(Object obj, Object obj2) {
        SelectionUpdater2 updater = (SelectionUpdater2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        LinkCandidate candidate;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        MutableState pick = this.autoPick;
        Set set = LinkPlanner.trackedIds;
        // All five conditions must hold: auto-pick on, no pending id, LinkPlanner reports neither
        // blocked nor locked, and no offset value; otherwise nothing changes.
        if (((Boolean) pick.getValue()).booleanValue() && this.pendingId.getValue() == null && !LinkPlanner.isBlocked(this.blockState) && !LinkPlanner.isLocked(this.lockState) && this.offsetState.getValue() == null) {
            // Candidates other than the skipped one whose check row is available
            ArrayList arrayList = new ArrayList();
            Iterator it = this.candidates.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                int id = ((LinkCandidate) next).id;
                Integer skipped = (Integer) this.skipId.getValue();
                if (skipped == null || id != skipped.intValue()) {
                    Integer key = ((LinkCandidate) next).id;
                    // Candidates with no row in the checks map, or with a row whose available flag
                    // is false, are dropped.
                    LinkCheckRow row = (LinkCheckRow) this.linkMode.checks.get(key);
                    if (row != null && row.available) {
                        arrayList.add(next);
                    }
                }
            }
            LinkMode mode = this.linkMode;
            // A null preferred id means no preference, so candidate stays null and the first
            // eligible entry is taken.
            Number number = mode.preferredId;
            if (number != null) {
                int intValue = number.intValue();
                Iterator it2 = arrayList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        candidate = null;
                        break;
                    }
                    Object next2 = it2.next();
                    if (((LinkCandidate) next2).id == intValue) {
                        candidate = (LinkCandidate) next2;
                        break;
                    }
                }
            } else {
                candidate = null;
            }
            // Example: preferred 7 with eligible ids [3, 7] picks 7; with only [3] it picks
            // nothing if requirePreferred is true and 3 otherwise; with no eligible ids nothing is
            // picked.
            if (number == null || candidate != null || !mode.requirePreferred) {
                if (candidate == null) {
                    candidate = (LinkCandidate) CollectionsKt.firstOrNull(arrayList);
                }
                if (candidate != null) {
                    // Auto-pick is switched off before the selection is applied, so this body
                    // picks at most once until auto-pick is set true again.
                    this.autoPick.setValue(Boolean.FALSE);
                    this.selectedId.setValue(candidate.id);
                    MutableState current = this.selection;
                    // Emptiness is read before applySelection runs, so the flag describes the
                    // selection as it was before this pick.
                    boolean empty = ((Set) current.getValue()).isEmpty();
                    LinkPlanner.applySelection(this.items, this.scope, this.planState, this.portal, this.viewModel, this.linkMode, this.candidates, current, this.pendingId, this.firstExtra, this.secondExtra, this.autoPick, this.thirdExtra, candidate.id, empty);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
