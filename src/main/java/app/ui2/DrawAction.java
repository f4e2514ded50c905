/*
 * Adapts two composables to a two-argument function whose first argument is the Composer: a crop
 * hint box over a bitmap in mode 0, and a titled panel in any other mode. The content and block
 * fields are typed loosely and cast back in invoke, so callers must pair each mode with the
 * matching types.
 */
package app.ui2;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DrawAction implements Function2 {
    public final int mode;
    public final Object content;
    public final long lockA;
    public final Function block;
    public final int changed;

    /**
     * The constructor does not check that content and block fit the mode; a mismatch surfaces as a
     * ClassCastException on the first invoke.
     */
    public DrawAction(Object content, long lockA, Function block, int changed, int mode) {
        this.mode = mode;
        this.content = content;
        this.lockA = lockA;
        this.block = block;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 needs a Bitmap content and a Function0 block. Every other mode needs a String
        // content and an ComposableLambda block.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // Both branches force the lowest bit of changed on before Compose adjusts it, so a
                // changed value of 4 becomes 5.
                int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                GameScreens.CropHintBox(
                        (Bitmap) this.content,
                        this.lockA,
                        (Function0) this.block,
                        composer,
                        n
                                );
                return Unit.INSTANCE;
        }

        Composer composer = (Composer) obj;
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        GameScreens.drawTitledPanel(
                (String) this.content,
                this.lockA,
                (androidx.compose.runtime.internal.ComposableLambda) this.block,
                composer,
                n
        );
        return Unit.INSTANCE;
    }
}
