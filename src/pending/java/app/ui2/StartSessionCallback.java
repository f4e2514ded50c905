package app.ui2;

import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Takes one argument cast to Throwable, which is never read; every call ends by passing false to
 * onResult.
 */
public final class StartSessionCallback implements Function1 {
    public final W.U_2 stateA;
    public final MutableState stateB;
    public final s0.Z_2 stateC;
    public final W.c_2 stateD;
    public final Y4.d_2 scope;
    public final W.c_2 owner;
    public final float threshold;
    public final List actions;
    public final Function1 onResult;
    public final Function0 condition;
    public StartSessionCallback(Function0 condition, Y4.d_2 scope, Function1 onResult, W.c_2 owner, List actions, float threshold, W.U_2 stateA, MutableState stateB, s0.Z_2 stateC, W.c_2 stateD) {
        this.condition = condition;
        this.scope = scope;
        this.onResult = onResult;
        this.owner = owner;
        this.actions = actions;
        this.threshold = threshold;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }
    @Override
    public Object invoke(Object p1) {
        Throwable it = (Throwable)p1;
        // AnimateFloatJob2 is built from the stored states only when condition returns true;
        // otherwise only the false result is sent.
        if ((Boolean)this.condition.invoke()) {
            T4.x.q(this.scope, null, null, new AnimateFloatJob2(this.owner, this.actions, this.threshold, this.stateA, this.stateB, this.stateC, this.stateD, null), 3);
        }
        this.onResult.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
