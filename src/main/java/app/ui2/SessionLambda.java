/*
 * Click handler with two modes set by constructor. Mode 0 deletes the photo held in firstState by
 * launching a PhotoDeleteJob; mode 1 marks a submission as sending and launches a
 * SendSubmissionCoroutine. Both jobs run in the captured scope and have the state holders passed
 * in.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SessionLambda implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final GameViewModel viewModel;
    /**
     * target, callback and extra change type by mode: SubItem, Function0 and LatLon in mode 1, and
     * SnapshotStateList, Function1 and Portal in mode 0. invoke casts them back.
     */
    public final Object target;
    public final Function callback;
    public final MutableState stateR;
    public final MutableState stateS;
    public final MutableState stateT;
    public final Object extra;
    public final MutableState stateU;
    public final MutableState stateV;

    /**
     * Mode 1 constructor: firstState is the sending flag and secondState is the error state.
     */
    public SessionLambda(CoroutineScope scope, MutableState sendingState, MutableState errorState, GameViewModel viewModel, SubItem subItem, Function0 onDone, MutableState stateR, MutableState stateS, MutableState stateT, LatLon location, MutableState stateU, MutableState stateV) {
        this.mode = 1;
        this.scope = scope;
        this.firstState = sendingState;
        this.secondState = errorState;
        this.viewModel = viewModel;
        this.target = subItem;
        this.callback = onDone;
        this.stateR = stateR;
        this.stateS = stateS;
        this.stateT = stateT;
        this.extra = location;
        this.stateU = stateU;
        this.stateV = stateV;
    }

    /**
     * Mode 0 constructor: firstState holds the PortalPhoto to delete, or null.
     */
    public SessionLambda(MutableState photoState, CoroutineScope scope, GameViewModel viewModel, SnapshotStateList items, Function1 onResult, MutableState secondState, MutableState stateR, MutableState stateS, Portal portal, MutableState stateT, MutableState stateU, MutableState stateV) {
        this.mode = 0;
        this.firstState = photoState;
        this.scope = scope;
        this.viewModel = viewModel;
        this.target = items;
        this.callback = onResult;
        this.secondState = secondState;
        this.stateR = stateR;
        this.stateS = stateS;
        this.extra = portal;
        this.stateT = stateT;
        this.stateU = stateU;
        this.stateV = stateV;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                PortalPhoto portalPhoto = (PortalPhoto) this.firstState.getValue();
                // With no photo in firstState, the tap does nothing and no job starts.
                if (portalPhoto != null) {
                    PhotoDeleteJob photoDeleteJob = new PhotoDeleteJob(this.viewModel, (SnapshotStateList) this.target, portalPhoto, (Function1) this.callback, this.secondState, this.stateR, this.stateS, (Portal) this.extra, this.stateT, this.stateU, this.stateV, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, photoDeleteJob);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Unlike mode 0, there is no guard here: each call sets sending to true, clears
                // the error and launches another job, even if one is already running.
                this.firstState.setValue(Boolean.TRUE);
                this.secondState.setValue(null);
                // secondState and firstState go in last, so the job receives the same error and
                // sending states that were set just above.
                SendSubmissionCoroutine sendSubmissionCoroutine = new SendSubmissionCoroutine(this.viewModel, (SubItem) this.target, (Function0) this.callback, this.stateR, this.stateS, this.stateT, (LatLon) this.extra, this.stateU, this.stateV, this.secondState, this.firstState, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sendSubmissionCoroutine);
                return Unit.INSTANCE;
            }
        }
    }
}
