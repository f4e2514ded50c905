/*
 * Composable callback that draws GameComposables.SectionDivider with the captured left and right
 * floats and modifier, passing flags as the divider's final int argument.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ScaleAction implements Function2 {
    public final int flags;
    public final float left;
    public final float right;
    public final Modifier modifier;

    /**
     * flags comes from the fifth parameter, i2, so ScaleAction(1f, m, 2f, 9, 3) sets flags to 3.
     */
    public ScaleAction(float f, Modifier modifier, float f2, int i, int i2) {
        this.left = f;
        this.modifier = modifier;
        this.right = f2;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        GameComposables.SectionDivider(this.left, this.modifier, this.right, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(7), this.flags);
        return Unit.INSTANCE;
    }
}
