/*
 * Re-runs GameScreensKt.speedPicker with three stored floats and an action callback when called
 * with a Composer. The changed flags it passes come from a fixed 3073 mask, not from the second
 * argument, and every call returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DelegateLambda implements Function2 {
    public final int kind;
    public final float valueA;
    public final float valueB;
    public final float valueC;
    public final Function1 action;

    public DelegateLambda(float valueA, float valueB, float valueC, Function1 action, int index, int kind) {
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0, kind 1 and any other value run identical code, so editing one case alone makes
        // the kinds behave differently.
        switch (this.kind) {
            case 0: {
                // composerArg must be a Composer; any other type throws ClassCastException here.
                Composer composer = (Composer) composerArg;
                // 3073 is 0xC01, so bit 0 and bits 10 and 11 are set in the mask handed to
                // updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
