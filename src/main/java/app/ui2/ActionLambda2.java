/*
 * Bundles many zero-argument callbacks into one Function0 class that shares a single
 * MutableIntState counter; the constructor's index fixes which branch invoke runs on every call.
 * Some branches first play a haptic effect, reset EndpointRegistry, or both, before bumping the
 * counter by one. Branch 10 only reads the counter, and branch 15 bumps it but returns the old
 * value. invoke therefore returns Unit except in those two cases, where the caller gets an
 * Integer.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import kotlin.collections.CollectionsKt;

/**
 * index picks one of the actions on the shared int state. Most of them only call state.setIntValue(state.getIntValue() + * 1).
 */
public final class ActionLambda2 implements Function0 {
    /**
     * Chosen once at construction; values 0 to 19 have their own branch and any other value falls
     * to default, which increments like most branches.
     */
    public final int index;
    /**
     * The holder itself is captured, not its value, so each invoke reads the current count and
     * writes back through the state.
     */
    public final MutableIntState $unchangedMoveCount;

    public ActionLambda2(MutableIntState mutableIntState, int i) {
        this.index = i;
        this.$unchangedMoveCount = mutableIntState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableIntState mutableIntState = this.$unchangedMoveCount;
        // The increment is plain int arithmetic, so a counter at Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE.
        switch (this.index) {
            case 0:
                Haptics.playAmbientPulse();
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 1:
                Haptics.playAmbientPulse();
                // resetAll runs before the increment, so anything reacting to the new count sees
                // the registry already reset.
                EndpointRegistry.INSTANCE.resetAll();
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 2:
                EndpointRegistry.INSTANCE.resetAll();
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 3:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 4:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 5:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 6:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 7:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 8:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 9:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 10:
                // The only branch that leaves the state untouched; it boxes the current count, so
                // callers must handle an Integer result instead of Unit.
                return Integer.valueOf(mutableIntState.getIntValue());
            case 11:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 12:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 13:
                // A one-segment list is passed with LabelKind.AMBIENT and a null last argument;
                // only after vibrate returns is the counter bumped.
                Haptics.vibrate(LabelKind.AMBIENT, CollectionsKt.listOf(new TiltSegmentEnd(0.0d, 0.75d, 1.0d)), null);
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 14:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 15:
                Haptics.playAmbientPulse();
                // The old value is read before the write and returned, so a counter at 4 becomes 5
                // and the call returns 4.
                int iH = mutableIntState.getIntValue();
                mutableIntState.setIntValue(iH + 1);
                return Integer.valueOf(iH);
            case 16:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 17:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 18:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            case 19:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
            default:
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
        }
    }
}
