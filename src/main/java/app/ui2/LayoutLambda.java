/*
 * Replays one of two composables, chosen by kind: 0 runs GameScreens3.renderReward again and 1
 * runs GameComposables.IndexedSlider again. Each constructor fixes kind and fills the shared int,
 * float and Object fields in the layout its branch reads back through casts. invoke receives the
 * Composer and an int whose value it does not use.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LayoutLambda implements Function2 {
    public final int kind;
    public final int x;
    public final int y;
    public final float w;
    public final Object subject;
    public final Object extra;
    public final Object content;

    /**
     * x is the caller's changed mask and gets the force bit in invoke. y is passed through as
     * renderReward's last argument.
     */
    public LayoutLambda(ItemInfo itemInfo, float f, L0.x color, Modifier modifier, int i, int i2) {
        this.kind = 0;
        this.subject = itemInfo;
        this.w = f;
        this.extra = color;
        this.content = modifier;
        this.x = i;
        this.y = i2;
    }

    /**
     * Here x and y are the slider's two int arguments. extraFlags is not stored, and the branch
     * uses a fixed mask instead.
     */
    public LayoutLambda(int i, int i2, Function1 function1, float f, Function2 function2, androidx.compose.runtime.internal.ComposableLambda composableLambda, int extraFlags) {
        this.kind = 1;
        this.x = i;
        this.y = i2;
        this.subject = function1;
        this.w = f;
        this.extra = function2;
        this.content = composableLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Number) obj2).intValue();
                ItemInfo itemInfo = (ItemInfo) this.subject;
                Modifier modifier = (Modifier) this.content;
                int i = this.y;
                GameScreens3.renderReward(itemInfo, this.w, (L0.x) this.extra, modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.x | 1), i);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                Composer composer = (Composer) obj;
                // The mask is a constant rather than a stored value, so every replay passes the
                // same flags whatever the caller supplied when building the lambda.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(196993);
                androidx.compose.runtime.internal.ComposableLambda lambda = (androidx.compose.runtime.internal.ComposableLambda) this.content;
                GameComposables.IndexedSlider(this.x, this.y, (Function1) this.subject, this.w, (Function2) this.extra, lambda, composer, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
