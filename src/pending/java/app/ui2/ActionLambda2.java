package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * index picks one of the actions on the shared int state. Most of them only call p2.a_2.w(state,
 * 1).
 */
public final class ActionLambda2 implements Function0 {
    public final int index;
    public final s0.Z_2 $unchangedMoveCount;

    public ActionLambda2(s0.Z_2 mutableIntState, int i) {
        this.index = i;
        this.$unchangedMoveCount = mutableIntState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        s0.Z_2 mutableIntState = this.$unchangedMoveCount;
        switch (this.index) {
            case 0:
                Haptics.playAmbientPulse();
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 1:
                Haptics.playAmbientPulse();
                // Cases 1 and 2 call EndpointRegistry.resetAll before the update. Case 1 plays the
                // ambient pulse first.
                EndpointRegistry.INSTANCE.resetAll();
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 2:
                EndpointRegistry.INSTANCE.resetAll();
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 3:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 4:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 5:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 6:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 7:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 8:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 9:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 10:
                s0.w_2 saver = NameScreens.defaultSaver;
                // Case 10 is the only case that reads the value without changing it.
                return Integer.valueOf(mutableIntState.h());
            case 11:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 12:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 13:
                // Case 13 vibrates with a single TiltSegmentEnd (0.0, 0.75, 1.0) before the
                // update.
                Haptics.vibrate(LabelKind.AMBIENT, U0.c_2.B(new TiltSegmentEnd(0.0d, 0.75d, 1.0d)), null);
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 14:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 15:
                Haptics.playAmbientPulse();
                // Case 15 returns the old value: with 4 stored, it returns 4 and stores 5.
                int iH = mutableIntState.h();
                mutableIntState.i(iH + 1);
                return Integer.valueOf(iH);
            case 16:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 17:
                i0.c_2 featureSet = ProfileScreens.defaultFeatureSet;
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 18:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            case 19:
                p2.a_2.w(mutableIntState, 1);
                return unit;
            // Any index above 19 falls through to the plain update.
            default:
                p2.a_2.w(mutableIntState, 1);
                return unit;
        }
    }
}
