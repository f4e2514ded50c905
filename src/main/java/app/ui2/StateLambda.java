/*
 * Bundles seven no-argument UI handlers in one class, selected by mode. Each constructor fixes
 * which mode it builds, except the one that takes an explicit mode, and it stores its arguments in
 * the shared Object and state fields in its own arrangement; invoke casts them back by mode. The
 * handlers start coroutines that fetch a name or submit a request, show messages, look up a link
 * target's label, and submit items with a guard against repeats. Mode 1 returns a Triple or null,
 * and every other mode returns Unit.
 */
package app.ui2;

import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.ContextScope;
import androidx.compose.runtime.MutableLongState;

public final class StateLambda implements Function0 {
    public final int mode;
    /**
     * The role of each field depends on the constructor: ctx is a text, a link mode state, a
     * scope, a player or request value, or an item.
     */
    public final Object ctx;
    public final Object extra;
    public final Object zone;
    public final MutableState lockA;
    public final MutableState lockB;
    public final Object lockC;

    /**
     * Builds mode 3: the text goes in ctx, the scope in extra, the view in zone and the step
     * counter in lockC.
     */
    public StateLambda(CoroutineScope scope, View view, String text, MutableState lockA, MutableState lockB, MutableIntState step) {
        this.mode = 3;
        this.ctx = text;
        this.extra = scope;
        this.zone = view;
        this.lockA = lockA;
        this.lockB = lockB;
        this.lockC = step;
    }

    /**
     * Used for modes 0 and 4: value is a HiddenPlayer in mode 0 or a SubItem in mode 4, and state
     * must be a MutableLongState when mode is 4.
     */
    public StateLambda(Object value, ContextScope scope, MutableState lockA, MutableState lockB, GameViewModel viewModel, MutableState state, int mode) {
        this.mode = mode;
        this.ctx = value;
        this.extra = scope;
        this.lockA = lockA;
        this.lockB = lockB;
        this.lockC = viewModel;
        this.zone = state;
    }

    /**
     * Builds mode 1: the target list state goes in zone, the link mode state in ctx and the portal
     * in extra.
     */
    public StateLambda(MutableState lockA, MutableState lockB, MutableState targets, MutableState linkMode, GameViewModel viewModel, Portal portal) {
        this.mode = 1;
        this.lockA = lockA;
        this.lockB = lockB;
        this.zone = targets;
        this.ctx = linkMode;
        this.lockC = viewModel;
        this.extra = portal;
    }

    /**
     * Builds mode 2: the scope goes in ctx, the view in extra and the step counter in zone.
     */
    public StateLambda(GameViewModel viewModel, CoroutineScope scope, View view, MutableState lockA, MutableState lockB, MutableIntState step) {
        this.mode = 2;
        this.lockC = viewModel;
        this.ctx = scope;
        this.extra = view;
        this.lockA = lockA;
        this.lockB = lockB;
        this.zone = step;
    }

    /**
     * Builds mode 5: the amount state is stored in lockB and the action in zone.
     */
    public StateLambda(GameViewModel viewModel, ItemRef item, ItemBox box, MutableIntState amount, Function0 action, MutableState lockA) {
        this.mode = 5;
        this.lockC = viewModel;
        this.ctx = item;
        this.extra = box;
        this.lockB = amount;
        this.zone = action;
        this.lockA = lockA;
    }

    /**
     * Builds the default branch, mode 6: the submit callback goes in extra and the amount in zone.
     */
    public StateLambda(ItemRef item, GameViewModel viewModel, Function0 onSubmit, MutableIntState amount, MutableState lockA, MutableState lockB) {
        this.mode = 6;
        this.ctx = item;
        this.lockC = viewModel;
        this.extra = onSubmit;
        this.zone = amount;
        this.lockA = lockA;
        this.lockB = lockB;
    }

    @Override
    public final Object invoke() {
        Long fieldValue = null;
        Object result = null;
        MutableState lockB = this.lockB;
        MutableState lockA = this.lockA;
        Unit unit = Unit.INSTANCE;
        Object extra = this.extra;
        Object lockC = this.lockC;
        Object zone = this.zone;
        Object ctx = this.ctx;
        switch (this.mode) {
            case 0: {
                // lockA doubles as an in-progress marker: it is set to the player id before the
                // fetch starts, so later calls made while it is non-null start no second fetch.
                if ((Integer) lockA.getValue() == null) {
                    HiddenPlayer hiddenPlayer = (HiddenPlayer) ctx;
                    lockA.setValue(hiddenPlayer.playerId);
                    lockB.setValue(null);
                    FetchNameStateRoutine routine = new FetchNameStateRoutine((GameViewModel) lockC, hiddenPlayer, lockA, lockB, (MutableState) zone, null);
                    BuildersKt.launch((ContextScope) extra, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, routine);
                }
                return unit;
            }
            case 1: {
                // The target id comes from lockA and falls back to lockB; if both are null, the
                // handler returns null.
                Number target = (Integer) lockA.getValue();
                if (target == null) {
                    target = (Integer) lockB.getValue();
                }
                if (target != null) {
                    int id = target.intValue();
                    // Scans the overlay's items, got by invoking the function stored in zone, for
                    // the first entry whose candidate has the target link id; if none matches,
                    // element ends null and the result stays null.
                    Iterator it = ((Iterable) ((OverlayConfig) ((Function0) ((MutableState) zone).getValue()).invoke()).items).iterator();
                    Object element;
                    do {
                        if (!it.hasNext()) {
                            element = null;
                            break;
                        }
                        element = it.next();
                    } while (((ToggleState) element).candidate.linkId != id);
                    ToggleState linkTarget = (ToggleState) element;
                    if (linkTarget != null) {
                        // rows is keyed by link id; a missing row, preview or field list leaves
                        // len at 0.
                        Map rows = ((LinkMode) ((MutableState) ctx).getValue()).rows;
                        LinkCandidate candidate = linkTarget.candidate;
                        int linkId = candidate.linkId;
                        LinkCheckRow row = (LinkCheckRow) rows.get(linkId);
                        LinkPreview preview = row != null ? row.preview : null;
                        List fields;
                        int len;
                        if (preview != null && (fields = preview.fields) != null) {
                            len = fields.size();
                        } else {
                            len = 0;
                        }
                        Integer key = linkId;
                        boolean locked = linkTarget.locked;
                        String msg;
                        // A locked target gets no status text; otherwise the planner's description
                        // is used, falling back to the entry's label.
                        if (locked) {
                            msg = null;
                        } else {
                            msg = LinkPlanner.describeLinkStatus((GameViewModel) lockC, candidate);
                            if (msg == null) {
                                msg = linkTarget.label;
                            }
                        }
                        // Reached when the target is locked or neither text exists. The message is
                        // then the distance from the portal, with the preview value only when the
                        // preview has at least one field; otherwise null is passed in its place.
                        if (msg == null) {
                            Messages messages = Messages.INSTANCE;
                            double distance = LinkPlanner.distanceBetween((Portal) extra, candidate);
                            if (len > 0 && preview != null) {
                                fieldValue = preview.value;
                                result = fieldValue;
                            }
                            msg = Messages.distanceAndField(distance, fieldValue);
                        }
                        Boolean second = locked;
                        // Yields the link id, the message and the locked flag; for example, an
                        // unlocked target with a planner text gives that text and false.
                        result = new Triple(key, msg, second);
                    }
                    return result;
                }
                return result;
            }
            case 2: {
                // A warning from noEchoWarning takes priority; the localized on-foot text is used
                // only when it returns null.
                String msg3 = GameScreensKt.noEchoWarning((GameViewModel) lockC, "glyph_start");
                if (msg3 == null) {
                    Messages messages2 = Messages.INSTANCE;
                    msg3 = Texts.en("Глиф-хак — только пешком", "Glyph hacks: on foot only");
                }
                long delay = ThemeColors.instance().startDelay;
                GameScreens.showTimedMessage((CoroutineScope) ctx, (View) extra, lockA, lockB, (MutableIntState) zone, msg3, delay, 4000L);
                return unit;
            }
            case 3: {
                String msg4 = (String) ctx;
                // A null text falls back to the generic error message.
                if (msg4 == null) {
                    Messages messages3 = Messages.INSTANCE;
                    msg4 = Messages.errorMessage();
                }
                GameScreens.showMessage((CoroutineScope) extra, (View) zone, msg4, lockA, lockB, (MutableIntState) lockC);
                return unit;
            }
            case 4: {
                SubItem request = (SubItem) ctx;
                // A null request does nothing. Otherwise lockA is cleared and the lockB flag is
                // set before the coroutine is launched, so the flag is already true when
                // SubmitCoroutine starts.
                if (request != null) {
                    lockA.setValue(null);
                    GameScreens.setFlagValue(lockB, true);
                    SubmitCoroutine submit = new SubmitCoroutine((GameViewModel) lockC, request, lockB, (MutableLongState) zone, null);
                    BuildersKt.launch((ContextScope) extra, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, submit);
                }
                return unit;
            }
            case 5: {
                GameViewModel viewModel = (GameViewModel) lockC;
                ItemRef item = (ItemRef) ctx;
                ItemBox box = (ItemBox) extra;
                MutableIntState amount = (MutableIntState) lockB;
                // StatusSync is not launched here; it is handed to runOnce together with the
                // action and lockA.
                StatusSync stat = new StatusSync(viewModel, item, box, amount, null);
                GameScreens.runOnce((Function0) zone, viewModel, lockA, stat);
                return unit;
            }
            default: {
                String code = ((ItemRef) ctx).code;
                Integer amount = ((MutableIntState) zone).getIntValue();
                // Builds a one-entry map from the item's code to the chosen amount; an amount of 5
                // maps that code to 5.
                Map selection = MapsKt.mapOf(new Pair(code, amount));
                GameViewModel viewModel = (GameViewModel) lockC;
                // Storage-full is checked first and sets lockA to "recycle" without submitting,
                // even if a submit is pending.
                if (GameScreens.isStorageFull(viewModel, selection)) {
                    lockA.setValue("recycle");
                } else if (!((Boolean) lockB.getValue()).booleanValue()) {
                    // The flag is set before onSubmit and submitItems run, so a re-entrant call
                    // made from the callback already sees it true.
                    lockB.setValue(Boolean.TRUE);
                    ((Function0) extra).invoke();
                    GameScreens.submitItems(viewModel, selection);
                }
                return unit;
            }
        }
    }
}
