/*
 * Redraws one of three composables, picked by kind, each given the same label and long value with
 * changed flags of 1: GameScreens3.showCode for kind 0, GameScreens.NamedTitle for kind 1, and
 * GameScreens.ShowLoadingRow for any other kind.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class KindedLabelContent implements Function2 {
    public final int kind;
    public final String label;
    public final long populationValue;

    /**
     * kind comes from the second int; the first int is not stored.
     */
    public KindedLabelContent(int i, int i2, long j, String str) {
        this.kind = i2;
        this.label = str;
        this.populationValue = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.kind) {
            case 0:
                i = ComposeUpdater.updateChangedFlags(1);
                GameScreens3.showCode(this.label, this.populationValue, (Composer) obj, i);
                return Unit.INSTANCE;
            case 1:
                i = ComposeUpdater.updateChangedFlags(1);
                GameScreens.NamedTitle(this.label, this.populationValue, (Composer) obj, i);
                return Unit.INSTANCE;
            default:
                i = ComposeUpdater.updateChangedFlags(1);
                GameScreens.ShowLoadingRow(this.label, this.populationValue, (Composer) obj, i);
                return Unit.INSTANCE;
        }
    }
}
