/*
 * Recomposes one of two composables with captured arguments. Kind 0, set by the String
 * constructor, draws a speed button, and kind 1, set by the Modifier.Companion constructor, draws
 * a panel with content. source and target hold different types for each kind and are cast back in
 * invoke.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThresholdAction implements Function2 {
    public final float scale;
    public final int kind;
    public final int index;
    public final int flags;
    public final Object source;
    public final Object target;

    /**
     * Here index is the panel index, passed through to drawPanel, and flags is the changed mask
     * that gets bit 0 set.
     */
    public ThresholdAction(int i, Modifier.Companion modifierCompanion, float f, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i2) {
        this.kind = 1;
        this.index = i;
        this.source = modifierCompanion;
        this.scale = f;
        this.target = composableLambda;
        this.flags = i2;
    }

    /**
     * The roles are reversed here: index is the changed mask that gets bit 0 set, and flags passes
     * through as drawSpeedButton's last argument.
     */
    public ThresholdAction(String str, float f, Modifier modifier, int i, int i2) {
        this.kind = 0;
        this.source = str;
        this.scale = f;
        this.target = modifier;
        this.index = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // With index 2, the value sent is updateChangedFlags(3), while flags is passed
                // unchanged.
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                String str = (String) this.source;
                Modifier modifier = (Modifier) this.target;
                int i = this.flags;
                GameScreens3.drawSpeedButton(str, this.scale, modifier, composer, intValue, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) this.target;
                GameScreens.drawPanel(this.index, (Modifier.Companion) this.source, this.scale, content, composer2, intValue);
                return Unit.INSTANCE;
        }
    }
}
