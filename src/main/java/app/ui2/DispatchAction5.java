/*
 * Restarts one of two composable calls with values captured at construction. Kind 0 comes from the
 * NextLevel constructor and calls renderLevelInfo; kind 1 comes from the ComposableLambda
 * constructor and calls showWeightedLabel. The shared fields hold different things in each kind,
 * so rows, columns, source, label and extra must be read with the meaning their constructor gave
 * them.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchAction5 implements Function2 {
    public final int kind;
    public final int rows;
    public final int columns;
    public final Object source;
    public final Object label;
    public final Object extra;
    public final long duration;

    /**
     * Sets kind 0: label and extra hold the two Integer values, duration holds the long, and rows
     * and columns hold the first two ints.
     */
    public DispatchAction5(int i, int i2, NextLevel nextLevel, Integer num, Integer num2, long j, int i3) {
        this.kind = 0;
        this.rows = i;
        this.columns = i2;
        this.source = nextLevel;
        this.label = num;
        this.extra = num2;
        this.duration = j;
    }

    public DispatchAction5(androidx.compose.runtime.internal.ComposableLambda composableLambda, String str, long j, Modifier modifier, int i, int i2) {
        this.kind = 1;
        this.source = composableLambda;
        this.label = str;
        this.duration = j;
        this.extra = modifier;
        this.rows = i;
        this.columns = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Integer num = (Integer) this.extra;
                long j = this.duration;
                ProfileScreens.renderLevelInfo(this.rows, this.columns, (NextLevel) this.source, (Integer) this.label, num, j, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // In kind 1, rows carries the caller's flags, so rows 4 gives
                // updateChangedFlags(5), while columns reaches showWeightedLabel unchanged as its
                // last argument.
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.rows | 1);
                Modifier modifier = (Modifier) this.extra;
                int i = this.columns;
                GameScreens4.showWeightedLabel((androidx.compose.runtime.internal.ComposableLambda) this.source, (String) this.label, this.duration, modifier, composer2, updatedFlags2, i);
                return Unit.INSTANCE;
            }
        }
    }
}
