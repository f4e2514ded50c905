/*
 * When invoked with a Composer and a flag, this calls GameScreens.renderPiggyBank with the
 * captured view model, cache, listener and report callback. The which field picks a case, but both
 * cases make the same call, so every value behaves the same. The incoming flag is unboxed and
 * dropped, and updateChangedFlags(1) supplies the changed mask.
 */
package app.ui2;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PageLoadLambda implements Function2 {

    public final int which;

    public final Function1 onReport;

    public final GameViewModel vm;
    /**
     * The HashMap is passed on as the same instance, so renderPiggyBank works on the caller's map,
     * not a copy.
     */
    public final HashMap cache;
    public final Listener runtime;

    public PageLoadLambda(GameViewModel vm, HashMap cache, Listener runtime, Function1 onReport, int idx, int which) {
        this.which = which;
        this.vm = vm;
        this.cache = cache;
        this.runtime = runtime;
        this.onReport = onReport;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (which) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                GameScreens.renderPiggyBank(vm, cache, runtime, onReport, composer,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                GameScreens.renderPiggyBank(vm, cache, runtime, onReport, composer,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
