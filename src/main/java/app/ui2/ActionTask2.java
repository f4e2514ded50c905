/*
 * Bundles thirteen UI actions into one no-argument function and picks the action by taskId when
 * invoked. Each constructor fills the four untyped slots, first to fourth, in its own order, and
 * invoke casts them back per case. A taskId must therefore always come with the slot layout its
 * case expects. Several cases use a Boolean MutableState as a busy flag and set it to true before
 * launching a coroutine, so a repeat call while the flag is still true launches nothing.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class ActionTask2 implements Function0 {
    public final int taskId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActionTask2(Function0 onDismiss, Function1 onSelect, Integer itemId, String label) {
        this.taskId = 7;
        this.first = onDismiss;
        this.second = onSelect;
        this.third = itemId;
        this.fourth = label;
    }

    public ActionTask2(CoroutineScope scope, MutableState visibleState, MutableState busyState, GameViewModel viewModel) {
        this.taskId = 8;
        this.fourth = scope;
        this.first = visibleState;
        this.second = busyState;
        this.third = viewModel;
    }

    public ActionTask2(Bitmap bitmap, Function2 onCropped, MutableState frameState, MutableState errorState) {
        this.taskId = 5;
        this.third = bitmap;
        this.fourth = onCropped;
        this.first = frameState;
        this.second = errorState;
    }

    /**
     * Generic constructor for task ids that have no dedicated one. Its parameters run first,
     * third, second, fourth.
     */
    ActionTask2(Object first, Object third, Object second, Object fourth, int i) {
        this.taskId = i;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    // The boolean only selects this overload, which takes the third value first.
    public ActionTask2(Object third, Object first, Object second, Object fourth, int i, boolean reordered) {
        this.taskId = i;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    public ActionTask2(MutableState textState, GameViewModel viewModel, ItemBox itemBox, Function0 onDone) {
        this.taskId = 9;
        this.first = textState;
        this.third = viewModel;
        this.fourth = itemBox;
        this.second = onDone;
    }

    /**
     * Sets taskId 12, which has no case of its own and so runs the default branch.
     */
    public ActionTask2(GameViewModel viewModel, CodeEntry codeEntry, Function0 action, MutableState state) {
        this.taskId = 12;
        this.third = viewModel;
        this.second = codeEntry;
        this.fourth = action;
        this.first = state;
    }

    public ActionTask2(CodeEntry codeEntry, ItemBox itemBox, GameViewModel viewModel, MutableState busyState) {
        this.taskId = 11;
        this.second = codeEntry;
        this.fourth = itemBox;
        this.third = viewModel;
        this.first = busyState;
    }

    public ActionTask2(Pile pile, CoroutineScope scope, MutableState pileState, GameViewModel viewModel) {
        this.taskId = 4;
        this.second = pile;
        this.fourth = scope;
        this.first = pileState;
        this.third = viewModel;
    }

    @Override
    public final Object invoke() {
        Object found = null;
        Unit unit = Unit.INSTANCE;
        // The locals alias the slots whatever their names say: objLabel is first, objCapsuleCreate
        // is second, objOwner is third and objFetchFlagCoroutine is fourth.
        Object objLabel = this.first;
        Object objFetchFlagCoroutine = this.fourth;
        Object objCapsuleCreate = this.second;
        Object objOwner = this.third;
        switch (this.taskId) {
            case 0: {
                ((MutableState) objLabel).setValue(Boolean.FALSE);
                // second is the busy flag. When it is already true, the launch is skipped, but
                // first has still been set to false just above.
                MutableState mutableState3 = (MutableState) objCapsuleCreate;
                if (!((Boolean) mutableState3.getValue())) {
                    mutableState3.setValue(Boolean.TRUE);
                    GameViewModel gameViewModel2 = (GameViewModel) objOwner;
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(gameViewModel2);
                    ItemBox itemBox = (ItemBox) objFetchFlagCoroutine;
                    // The flag itself is passed to ResetFlagCoroutine together with the view model
                    // and the box from fourth.
                    BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetFlagCoroutine(gameViewModel2, itemBox, mutableState3, null));
                }
                return unit;
            }
            case 1: {
                MutableState mutableState = (MutableState) objCapsuleCreate;
                GameScreens3.stop((MutableState) objLabel, (MutableLongState) objOwner, mutableState, (MutableIntState) objFetchFlagCoroutine, false);
                // This is the only case that returns Boolean.TRUE instead of Unit.
                return Boolean.TRUE;
            }
            case 2: {
                if (LinkPlanner.isSelecting((MutableState) objLabel)) {
                    ((MutableState) objCapsuleCreate).setValue(Boolean.TRUE);
                }
                MutableState mutableState5 = (MutableState) objFetchFlagCoroutine;
                // The Job held in fourth is cancelled and the state is cleared, so a later call
                // finds null and skips the cancel.
                Job job = (Job) mutableState5.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                mutableState5.setValue(null);
                PathState pathState = (PathState) objOwner;
                // The startPoint job is cancelled and startLayer is dropped only when the path is
                // inactive. The startPoint field itself keeps its value.
                if (!pathState.active) {
                    Job startPoint = pathState.startPoint;
                    if (startPoint != null) {
                        startPoint.cancel(null);
                    }
                    pathState.startLayer = null;
                }
                return unit;
            }
            case 3: {
                // The overlay is recomputed on every call by invoking the Function0 held in the
                // first state.
                OverlayConfig overlayConfig = (OverlayConfig) ((Function0) ((MutableState) objLabel).getValue()).invoke();
                Set specialTypes = LinkPlanner.specialPortalTypes;
                // The chosen id comes from second, or from fourth when second holds null. If both
                // are null, no entry is singled out and none is skipped below.
                Integer num = (Integer) ((MutableState) objCapsuleCreate).getValue();
                if (num == null) {
                    num = (Integer) ((MutableState) objFetchFlagCoroutine).getValue();
                }
                ArrayList arrayList = new ArrayList<>();
                if (num != null) {
                    Iterator it = ((Iterable) overlayConfig.items).iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        ToggleState toggleState = (ToggleState) next;
                        // The loop stops at the first entry with that linkId that is not excluded.
                        // If the only match is excluded, no highlighted tag is added.
                        if (toggleState.candidate.linkId == num && !toggleState.excluded) {
                            found = next;
                            break;
                        }
                    }
                    ToggleState toggleState2 = (ToggleState) found;
                    if (toggleState2 != null) {
                        // Tags are added in this order: the chosen entry at size 14, then the
                        // portal at 12 when origin is set, then up to six others at 9. The list
                        // therefore has at most eight entries.
                        arrayList.add(new NameTag(num, toggleState2.candidate.getName(), true, 14.0f));
                    }
                }
                Offset origin = overlayConfig.origin;
                Portal portal = (Portal) objOwner;
                if (origin != null) {
                    arrayList.add(new NameTag(portal.getId(), portal.getName(), true, 12.0f));
                }
                ArrayList arrayList2 = new ArrayList<>();
                Iterator it2 = ((Iterable) overlayConfig.items).iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    ToggleState toggleState3 = (ToggleState) next2;
                    // An entry qualifies only if it is not excluded, is enabled, and is neither
                    // hidden nor blocked. The chosen id is skipped so it is not tagged twice.
                    if (!toggleState3.excluded && toggleState3.enabled && !toggleState3.hidden && !toggleState3.blocked) {
                        if (num != null && toggleState3.candidate.linkId == num) {
                            continue;
                        }
                        arrayList2.add(next2);
                    }
                }
                // The other entries pass through sortedWith with SortComparator2, anchored on the
                // portal, then through take with 6.
                Iterator it3 = CollectionsKt.take(CollectionsKt.sortedWith(arrayList2, new SortComparator2(0, portal)), 6).iterator();
                while (it3.hasNext()) {
                    LinkCandidate linkCandidate = ((ToggleState) it3.next()).candidate;
                    arrayList.add(new NameTag(linkCandidate.linkId, linkCandidate.getName(), false, 9.0f));
                }
                return arrayList;
            }
            case 4: {
                MutableState mutableState = (MutableState) objLabel;
                // The pile id is written before the launch, so a second call while the state is
                // non-null does nothing.
                if ((Integer) mutableState.getValue() == null) {
                    Pile pile = (Pile) objCapsuleCreate;
                    mutableState.setValue(pile.getPileId());
                    GameViewModel gameViewModel3 = (GameViewModel) objOwner;
                    ClearStateJob clearStateJob = new ClearStateJob(gameViewModel3, pile, mutableState, null);
                    BuildersKt.launch((CoroutineScope) objFetchFlagCoroutine, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, clearStateJob);
                }
                return unit;
            }
            case 5: {
                State frameState = (MutableState) objLabel;
                CropFrame cropFrame = (CropFrame) frameState.getValue();
                // When cropIcon returns null, the message goes to the error state in second and
                // the onCropped callback is not called.
                Bitmap bitmapCropIcon = GameScreens.cropIcon((Bitmap) objOwner, cropFrame);
                if (bitmapCropIcon == null) {
                    Messages messages = Messages.INSTANCE;
                    String message = LocalizedText.localize("Не получилось обрезать фото. Попробуй другое.",
                            "Couldn't crop the photo. Try another one.");
                    ((MutableState) objCapsuleCreate).setValue(message);
                } else {
                    // The frame is read from the state again for the callback.
                    CropFrame cropFrame2 = (CropFrame) frameState.getValue();
                    ((Function2) objFetchFlagCoroutine).invoke(bitmapCropIcon, cropFrame2);
                }
                return unit;
            }
            // Passes a SwitchAction, built from the view model, the Integer in second and the
            // Owner in fourth, to the Function1 held in first.
            case 6: {
                ((Function1) objLabel).invoke(new SwitchAction((GameViewModel) objOwner, (Integer) objCapsuleCreate, (Owner) objFetchFlagCoroutine, 14));
                return unit;
            }
            // The dismiss callback runs before onSelect, which receives an ItemHolder built from
            // the item id and the label.
            case 7: {
                ((Function0) objLabel).invoke();
                ((Function1) objCapsuleCreate).invoke(new ItemHolder((Integer) objOwner, 28, (String) objFetchFlagCoroutine, null, false));
                return unit;
            }
            case 8: {
                ((MutableState) objLabel).setValue(Boolean.FALSE);
                // Same guarded launch as case 0, but it uses the scope passed in and launches
                // ClearFlagCoroutine.
                MutableState mutableState7 = (MutableState) objCapsuleCreate;
                if (!((Boolean) mutableState7.getValue())) {
                    mutableState7.setValue(Boolean.TRUE);
                    ClearFlagCoroutine clearFlagCoroutine = new ClearFlagCoroutine((GameViewModel) objOwner, mutableState7, null);
                    BuildersKt.launch((CoroutineScope) objFetchFlagCoroutine, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, clearFlagCoroutine);
                }
                return unit;
            }
            case 9: {
                // The text state's value goes through parseUsername before it reaches
                // DropCapsuleCoroutine.
                String strParseUsername = GameScreens4.parseUsername((String) ((MutableState) objLabel).getValue());
                ItemBox itemBox2 = (ItemBox) objFetchFlagCoroutine;
                Integer num2 = itemBox2.getId();
                GameViewModel gameViewModel4 = (GameViewModel) objOwner;
                // The box id is stored on the view model before the launch, so it is already set
                // when the coroutine starts.
                gameViewModel4.lastErrorCode = num2;
                CoroutineScope viewModelScope2 = ViewModelKt.getViewModelScope(gameViewModel4);
                Function0 function02 = (Function0) objCapsuleCreate;
                BuildersKt.launch(viewModelScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DropCapsuleCoroutine(gameViewModel4, itemBox2, strParseUsername, function02, null));
                return unit;
            }
            // In this case first holds a KeyInfo, second a Context and fourth a CodeEntry.
            case 10: {
                GameComposables.openLocation((GameViewModel) objOwner, (KeyInfo) objLabel, (Context) objCapsuleCreate, (CodeEntry) objFetchFlagCoroutine);
                return unit;
            }
            case 11: {
                MutableState mutableState8 = (MutableState) objLabel;
                // The launch is guarded by the flag in first. FetchFlagCoroutine receives the
                // entry's code string, not the entry itself.
                if (!((Boolean) mutableState8.getValue())) {
                    mutableState8.setValue(Boolean.TRUE);
                    String str = ((CodeEntry) objCapsuleCreate).code;
                    GameViewModel gameViewModel5 = (GameViewModel) objOwner;
                    CoroutineScope viewModelScope3 = ViewModelKt.getViewModelScope(gameViewModel5);
                    ItemBox itemBox3 = (ItemBox) objFetchFlagCoroutine;
                    BuildersKt.launch(viewModelScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchFlagCoroutine(itemBox3, gameViewModel5, str, mutableState8, null));
                }
                return unit;
            }
            // Reached by taskId 12 and any other unmatched id. runOnce receives the action from
            // fourth, the view model, the state in first and a fresh CapsuleCreate.
            default: {
                GameViewModel gameViewModel6 = (GameViewModel) objOwner;
                CodeEntry codeEntry = (CodeEntry) objCapsuleCreate;
                CapsuleCreate capsuleCreate = new CapsuleCreate(gameViewModel6, codeEntry, null);
                GameScreens.runOnce((Function0) objFetchFlagCoroutine, gameViewModel6, (MutableState) objLabel, capsuleCreate);
                return unit;
            }
        }
    }
}
