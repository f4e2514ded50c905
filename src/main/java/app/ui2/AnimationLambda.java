/*
 * Composable restart lambda that calls one of two drawing functions again with a stored colour,
 * size and changed-flags value. Kind 0, set by the long-first constructor, redraws the loading
 * overlay. Kind 1, set by the float-first constructor, redraws the spinner.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AnimationLambda implements Function2 {
    public final int kind;
    public final long color;
    public final float size;
    public final int changed;

    /**
     * The long-first parameter order selects kind 0; the float-first constructor below selects
     * kind 1.
     */
    public AnimationLambda(long j, float f, int i) {
        this.kind = 0;
        this.color = j;
        this.size = f;
        this.changed = i;
    }

    public AnimationLambda(float f, long j, int i) {
        this.kind = 1;
        this.size = f;
        this.color = j;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // OR-ing 1 into the stored flags sets bit 0, which Compose restart lambdas use to
                // force the call to run instead of skipping it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                long j = this.color;
                float f = this.size;
                GameScreens3.loadingOverlay(f, updateChangedFlags, j, composer);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreens.drawSpinner(this.size, updateChangedFlags2, this.color, composer);
                return Unit.INSTANCE;
        }
    }
}
