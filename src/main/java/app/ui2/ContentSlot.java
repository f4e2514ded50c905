/*
 * Holds one callback and picks what to do with it by kind. Kinds 0 and 1, and any value other than
 * 2, call a composable screen function that receives the callback, the composer from the first
 * argument and recomputed changed flags. Kind 2 instead reads the second argument as a float and
 * fires the callback only when that value is below -20.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ContentSlot implements Function2 {

    public final int kind;
    public final Function0 content;

    public ContentSlot(Function0 content, int flags, int kind) {
        this.kind = kind;
        this.content = content;
    }

    /**
     * The one-argument form fixes kind 2, the threshold path that never touches a composer.
     */
    public ContentSlot(Function0 content) {
        this.kind = 2;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Function0 content = this.content;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                NameScreens.showBackButton(content, composer, flags);
                break;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int flags = RecomposeScopeImplKt.updateChangedFlags(7);
                GameScreens.drawAboutDialog(content, composer, flags);
                break;
            }
            case 2:
                // The comparison is strict, so -25.0 fires the callback and -20.0 does not. A
                // second argument that is null or not a Float makes the cast or unboxing throw.
                if ((Float) obj2 < -20.0f) {
                    content.invoke();
                }
                break;
            // Every kind other than 0, 1 and 2 lands here, so an unexpected kind still renders the
            // retry link and does not fail.
            default: {
                Composer composer = (Composer) obj;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens4.showRetryLink(content, composer, flags);
                break;
            }
        }
        return unit;
    }
}
