package app.ui2;

import android.view.View;

public final class IntArgLambda implements K4.c_2 {
    public final int variant;
    public final int first;
    public final int second;
    public final long[] values;
    public final View view;
    public final K4.c_2 onChange;
    public final long[] otherValues;
    public final K4.a_2 onDone;
    public final s0.U_2 levelState;

    public IntArgLambda(int first, int second, long[] values, View view, K4.c_2 onChange, long[] otherValues, K4.a_2 onDone, s0.U_2 levelState, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.values = values;
        this.view = view;
        this.onChange = onChange;
        this.otherValues = otherValues;
        this.onDone = onDone;
        this.levelState = levelState;
    }

    public IntArgLambda(s0.U_2 levelState, int first, int second, long[] values, View view, K4.c_2 onChange, long[] otherValues, K4.a_2 onDone, int variant) {
        this.variant = variant;
        this.levelState = levelState;
        this.first = first;
        this.second = second;
        this.values = values;
        this.view = view;
        this.onChange = onChange;
        this.otherValues = otherValues;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // A null argument throws NullPointerException when unboxed.
                int intValue = (Integer) obj;
                s0.Q0_2 state = this.levelState;
                // Variant 0 steps the level down. State 5 with an argument of 2 gives level 3.
                int level = ((Number) state.getValue()).intValue() - intValue;
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, state, level);
                return x4.n_2.a;
            }
            case 1: {
                int intValue = (Integer) obj;
                // Variant 1 takes the argument as the new absolute level.
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, this.levelState, intValue);
                return x4.n_2.a;
            }
            case 2: {
                int intValue = (Integer) obj;
                s0.Q0_2 state = this.levelState;
                // Variant 2 steps the level up. State 5 with an argument of 2 gives 7.
                int level = ((Number) state.getValue()).intValue() + intValue;
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, state, level);
                return x4.n_2.a;
            }
            default: {
                // Any other variant expects a Float, converts it with M4.b_2.z, and returns
                // Boolean.TRUE instead of the usual result.
                int iInt = M4.b_2.z((Float) obj);
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, this.levelState, iInt);
                return Boolean.TRUE;
            }
        }
    }
}
