/*
 * Wraps one of three composable calls as a two-argument function that Compose can call back with a
 * Composer and an Integer. The kind field picks the call: 0 renders a loading row from a String
 * target, and 1 shows the splash screen with a Function0 target. Every other value renders the
 * game content with a GameViewModel target. The flag is passed to each call, and the Integer is
 * unboxed but never used.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchingComposable implements Function2 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * The third argument is not stored; the fourth becomes kind.
     */
    public DispatchingComposable(Object obj, boolean z, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.flag = z;
    }

    /**
     * Kind is fixed at 1, so the target must be a Function0.
     */
    public DispatchingComposable(boolean z, Function0 function0, int i) {
        this.kind = 1;
        this.flag = z;
        this.target = function0;
    }

    // Recomposes the composable selected by kind with the captured arguments
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                GameScreens3.renderLoadingRow((String) this.target, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                GameComposables.showSplashScreen(this.flag, (Function0) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // This branch passes 49 to updateChangedFlags, where the other two pass 1.
                GameScreens4.GameContent((GameViewModel) this.target, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
