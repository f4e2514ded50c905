/*
 * Level-change callback that turns its argument into a target level. It hands that level to
 * GameScreens.onLevelChanged together with the captured bounds, arrays, view, callbacks and level
 * state. variant picks the conversion: 0 subtracts the argument from the current level, 1 uses it
 * as the level, 2 adds it, and any other value rounds a Float.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class IntArgLambda implements Function1 {
    public final int variant;
    public final int first;
    public final int second;
    public final long[] values;
    public final View view;
    public final Function1 onChange;
    public final long[] otherValues;
    public final Function0 onDone;
    public final MutableState levelState;

    /**
     * Both constructors store the same fields and differ only in where levelState appears in the
     * parameter list.
     */
    public IntArgLambda(int first, int second, long[] values, View view, Function1 onChange, long[] otherValues, Function0 onDone, MutableState levelState, int variant) {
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

    public IntArgLambda(MutableState levelState, int first, int second, long[] values, View view, Function1 onChange, long[] otherValues, Function0 onDone, int variant) {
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
                int intValue = (Integer) obj;
                State state = this.levelState;
                // The current level is read at call time, so a step of 1 from level 5 gives 4 here
                // and 6 in variant 2; no clamping is applied before onLevelChanged.
                int level = ((Number) state.getValue()).intValue() - intValue;
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, state, level);
                return Unit.INSTANCE;
            }
            case 1: {
                int intValue = (Integer) obj;
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, this.levelState, intValue);
                return Unit.INSTANCE;
            }
            case 2: {
                int intValue = (Integer) obj;
                State state = this.levelState;
                int level = ((Number) state.getValue()).intValue() + intValue;
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, state, level);
                return Unit.INSTANCE;
            }
            default: {
                // Any other variant expects a Float, converts it with roundToInt, and returns
                // Boolean.TRUE instead of the usual result.
                int iInt = MathKt.roundToInt((Float) obj);
                GameScreens.onLevelChanged(this.first, this.second, this.values, this.view, this.onChange, this.otherValues, this.onDone, this.levelState, iInt);
                return Boolean.TRUE;
            }
        }
    }
}
