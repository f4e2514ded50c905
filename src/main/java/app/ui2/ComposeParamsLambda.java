/*
 * Redraws one lamp slot during recomposition by calling GameScreens.drawLampSlot with the values
 * captured at construction and the Composer passed in as obj.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeParamsLambda implements Function2 {
    public final Portal $subStage;
    public final int $widthPx;
    public final float $x;
    public final long $y;
    public final boolean $canOperate;
    public final boolean $connected;
    public boolean $isMuted;
    public final long $remM4a;
    public final boolean $selected;
    public final boolean $canReport;
    public final boolean $canKick;
    public final Function0 $mic;

    /**
     * Arguments are stored in call order, not field order: z goes to $connected, z2 to
     * $canOperate, z3 to $canKick, z4 to $canReport and z5 to $selected. The trailing int is not
     * stored.
     */
    public ComposeParamsLambda(Portal portal, int i, float f, long j, boolean z,
                               boolean z2, boolean z3, long j2, boolean z4, boolean z5, Function0 function0, int i2) {
        this.$subStage = portal;
        this.$widthPx = i;
        this.$x = f;
        this.$y = j;
        this.$connected = z;
        this.$canOperate = z2;
        this.$canKick = z3;
        this.$remM4a = j2;
        this.$canReport = z4;
        this.$selected = z5;
        this.$mic = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags always come from updateChangedFlags(1), never from obj2.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The booleans reach drawLampSlot in the same order the constructor took them, so swapping
        // two of them in either place changes which flag drawLampSlot receives.
        GameScreens.drawLampSlot(this.$subStage, this.$widthPx, this.$x, this.$y, this.$connected, this.$canOperate, this.$canKick, this.$remM4a, this.$canReport, this.$selected, this.$mic, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
