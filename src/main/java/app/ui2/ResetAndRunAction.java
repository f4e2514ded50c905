/*
 * Zero-argument action that first sets resetFlag to null and then passes all its captured values
 * to GameScreens3.access$launchReportLoad, with resetFlag again as the last argument. It holds two
 * SnapshotStateLists, a boolean and a delay, a CoroutineScope, several MutableStates, an int
 * state, the view model, a View and a Portal. These are forwarded in the order the callee takes
 * them.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlinx.coroutines.CoroutineScope;

public final class ResetAndRunAction implements Function0 {
    public final SnapshotStateList stateA;
    public final MutableState resetFlag;
    public final SnapshotStateList stateB;
    public final boolean isEnabled;
    public final long delayMillis;
    public final CoroutineScope scope;
    public final MutableState stateC;
    public final MutableIntState listener;
    public final MutableState stateD;
    public final GameViewModel callback;
    public final View anchorView;
    public final Portal helper;
    public final MutableState stateE;
    public final MutableState stateF;

    /**
     * The first parameter becomes resetFlag, and the two lists come after it, which differs from
     * the order they are passed on.
     */
    public ResetAndRunAction(MutableState mutableState, SnapshotStateList glyphFrameScope, SnapshotStateList glyphFrameScope2, boolean z, long j, CoroutineScope locationScope, MutableState mutableState2, MutableIntState mutableIntState, MutableState mutableState3, GameViewModel gameViewModel, View view, Portal portal, MutableState mutableState4, MutableState mutableState5) {
        this.resetFlag = mutableState;
        this.stateA = glyphFrameScope;
        this.stateB = glyphFrameScope2;
        this.isEnabled = z;
        this.delayMillis = j;
        this.scope = locationScope;
        this.stateC = mutableState2;
        this.listener = mutableIntState;
        this.stateD = mutableState3;
        this.callback = gameViewModel;
        this.anchorView = view;
        this.helper = portal;
        this.stateE = mutableState4;
        this.stateF = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // resetFlag is cleared before the call, so launchReportLoad already sees it as null when
        // it starts.
        this.resetFlag.setValue(null);
        SnapshotStateList glyphFrameScope = this.stateA;
        SnapshotStateList glyphFrameScope2 = this.stateB;
        boolean z = this.isEnabled;
        long j = this.delayMillis;
        CoroutineScope locationScope = this.scope;
        MutableState mutableState = this.stateC;
        MutableIntState mutableIntState = this.listener;
        MutableState mutableState2 = this.stateD;
        GameViewModel gameViewModel = this.callback;
        View view = this.anchorView;
        Portal portal = this.helper;
        MutableState mutableState3 = this.stateE;
        MutableState mutableState4 = this.stateF;
        // resetFlag goes last, after stateF, and the argument order follows the callee rather than
        // the constructor.
        MutableState mutableState5 = this.resetFlag;
        GameScreens3.access$launchReportLoad(glyphFrameScope, glyphFrameScope2, z, j, locationScope, mutableState, mutableIntState, mutableState2, gameViewModel, view, portal, mutableState3, mutableState4, mutableState5);
        return Unit.INSTANCE;
    }
}
