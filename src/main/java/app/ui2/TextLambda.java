/*
 * Calls one of four single-text composables with the captured string, picked by kind: 0 calls
 * GameScreensKt.HintText, 1 calls GameScreens3.showSectionTitle, 2 calls
 * ActionHelper.AnimatedLabel, and any other value calls GameScreens.drawCaption. The second
 * argument must be an Integer; its value is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final int kind;
    public final String text;

    /**
     * The middle int is not stored.
     */
    public TextLambda(String text, int unused, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (i) {
            case 0:
                // Every branch passes updateChangedFlags(1), which keeps only bit 0, so the callee
                // gets no per-argument changed bits.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreensKt.HintText(this.text, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.showSectionTitle(this.text, composer, changedFlags2);
                return Unit.INSTANCE;
            case 2:
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ActionHelper.AnimatedLabel(this.text, composer, flags);
                return Unit.INSTANCE;
            default:
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawCaption(this.text, composer, changedFlags3);
                return Unit.INSTANCE;
        }
    }
}
