/*
 * Composable callback that reruns GameScreens.drawCellRow with the captured width, height, filled
 * flag, Modifier, color, extra value and radius, passing the given Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LayoutLambda2 implements Function2 {

    public final boolean filled;
    public final int width;
    public final int height;
    public final Modifier paint;
    public final int color;
    public final int extra;
    public final float radius;
    public final int flags;

    /**
     * Constructor arguments arrive in the same order drawCellRow receives them, with flags kept
     * apart for the changed mask.
     */
    public LayoutLambda2(int i, int i2, boolean z, Modifier modifierVar, int i3, int i4, float f, int i5) {
        this.width = i;
        this.height = i2;
        this.filled = z;
        this.paint = modifierVar;
        this.color = i3;
        this.extra = i4;
        this.radius = f;
        this.flags = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of the captured flags is set before updateChangedFlags; the result
        // becomes drawCellRow's last argument.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int i2 = this.extra;
        float f = this.radius;
        GameScreens.drawCellRow(this.width, this.height, this.filled, this.paint, this.color, i2, f, composer, i);
        return Unit.INSTANCE;
    }
}
