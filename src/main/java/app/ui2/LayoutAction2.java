package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutAction2 implements Function2 {
    public final int variant;
    public final int extra;
    public final int id;
    public final Modifier layout;
    public final float scale;
    public final int startIndex;

    public LayoutAction2(int i, float f, Modifier modifier, int i2, int i3, int i4) {
        this.variant = i4;
        this.id = i;
        this.scale = f;
        this.layout = modifier;
        this.startIndex = i2;
        this.extra = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws a number badge and any other variant draws a round badge. Both get
        // startIndex with bit 0 set as the changed flags, and extra unchanged.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int c0 = RecomposeScopeImplKt.updateChangedFlags(this.startIndex | 1);
                Modifier modifier = this.layout;
                int i = this.extra;
                GameScreens3.drawNumberBadge(this.id, this.scale, modifier, composer, c0, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int c02 = RecomposeScopeImplKt.updateChangedFlags(this.startIndex | 1);
                Modifier modifier2 = this.layout;
                int i2 = this.extra;
                StampUi.drawRoundBadge(this.id, this.scale, modifier2, composer2, c02, i2);
                return Unit.INSTANCE;
        }
    }
}
