package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callback that clears resetFlag and then starts the report load with every captured value.
 * resetFlag is passed again as the last argument.
 */
public final class ResetAndRunAction implements Function0 {
    public final C0.w_2 stateA;
    public final s0.U_2 resetFlag;
    public final C0.w_2 stateB;
    public final boolean isEnabled;
    public final long delayMillis;
    public final Y4.d_2 scope;
    public final s0.U_2 stateC;
    public final s0.Z_2 listener;
    public final s0.U_2 stateD;
    public final GameViewModel callback;
    public final View anchorView;
    public final Portal helper;
    public final s0.U_2 stateE;
    public final s0.U_2 stateF;

    /**
     * The first parameter goes to resetFlag, not stateA, so argument order differs from field
     * order.
     */
    public ResetAndRunAction(s0.U_2 mutableState, C0.w_2 glyphFrameScope, C0.w_2 glyphFrameScope2, boolean z, long j, Y4.d_2 locationScope, s0.U_2 mutableState2, s0.Z_2 mutableIntState, s0.U_2 mutableState3, GameViewModel gameViewModel, View view, Portal portal, s0.U_2 mutableState4, s0.U_2 mutableState5) {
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
        // resetFlag is cleared before the load starts, so the load begins with it empty even
        // though it receives the same state object.
        this.resetFlag.setValue(null);
        C0.w_2 glyphFrameScope = this.stateA;
        C0.w_2 glyphFrameScope2 = this.stateB;
        boolean z = this.isEnabled;
        long j = this.delayMillis;
        Y4.d_2 locationScope = this.scope;
        s0.U_2 mutableState = this.stateC;
        s0.Z_2 mutableIntState = this.listener;
        s0.U_2 mutableState2 = this.stateD;
        GameViewModel gameViewModel = this.callback;
        View view = this.anchorView;
        Portal portal = this.helper;
        s0.U_2 mutableState3 = this.stateE;
        s0.U_2 mutableState4 = this.stateF;
        s0.U_2 mutableState5 = this.resetFlag;
        GameScreens3.access$launchReportLoad(glyphFrameScope, glyphFrameScope2, z, j, locationScope, mutableState, mutableIntState, mutableState2, gameViewModel, view, portal, mutableState3, mutableState4, mutableState5);
        return Unit.INSTANCE;
    }
}
