/*
 * Re-runs one of two stamps screens when called with a Composer. Which one depends on the
 * constructor used, and each constructor stores its arguments in shared Object-typed fields. Mode
 * 0 calls FadingScreens.StampsScreenFading, and any other mode calls GameScreens.StampsScreen;
 * each call returns Unit.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Map;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RouteLambda implements Function2 {
    /**
     * The first constructor sets 0 and the second sets 1; invoke treats any nonzero mode like 1.
     */
    public final int mode;
    /**
     * payload and maps are typed Object because the two modes store different types here; invoke
     * casts them back by mode.
     */
    public final Object payload;
    public final Object maps;
    public final Function1 onResult;
    public final Function0 onError;
    /**
     * Typed as kotlin.Function so one field can hold a Function0 in mode 0 and a Function2 in mode
     * 1.
     */
    public final Function onDone;
    public final boolean animated;

    /**
     * Mode 0 constructor: a list, cache maps and three callbacks for the fading screen.
     */
    public RouteLambda(ArrayList arrayList, CacheMaps cacheMaps, Function1 function1, Function0 function0, Function0 function02, boolean z, int i) {
        this.mode = 0;
        this.payload = arrayList;
        this.maps = cacheMaps;
        this.onResult = function1;
        this.onError = function0;
        this.onDone = function02;
        this.animated = z;
    }

    /**
     * Mode 1, for StampsScreen. Here onDone holds the item-click callback, a Function2 rather than a
     * Function0.
     */
    public RouteLambda(GameViewModel vm, boolean animated, Map map, Function2 onItemClick, Function1 onCommand, Function0 onSettings, int unused) {
        this.mode = 1;
        this.payload = vm;
        this.animated = animated;
        this.maps = map;
        this.onDone = onItemClick;
        this.onResult = onCommand;
        this.onError = onSettings;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                Composer composer0 = (Composer) composerArg;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                // The Function0 cast works only because mode 0 is always set by the first
                // constructor; any other callback type would throw ClassCastException.
                Function0 done = (Function0) this.onDone;
                boolean z = this.animated;
                FadingScreens.StampsScreenFading((ArrayList) this.payload, (CacheMaps) this.maps, this.onResult, this.onError, done, z, composer0, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer1 = (Composer) composerArg;
                // Mode 1 builds its flags from a fixed 24961 mask, not the 1 used in mode 0.
                int flags = RecomposeScopeImplKt.updateChangedFlags(24961);
                GameScreens.StampsScreen((GameViewModel) this.payload, this.animated, (Map) this.maps, (Function2) this.onDone, this.onResult, this.onError, composer1, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
