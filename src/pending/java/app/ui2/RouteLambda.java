package app.ui2;

import java.util.ArrayList;
import java.util.Map;

/**
 * One callback type serving two screens. The constructor used fixes mode, and mode decides how the
 * Object fields are cast in invoke.
 */
public final class RouteLambda implements K4.e_2 {
    public final int mode;
    public final Object payload;
    public final Object maps;
    public final K4.c_2 onResult;
    public final K4.a_2 onError;
    public final x4.c_2 onDone;
    public final boolean animated;

    /**
     * Mode 0, for StampsScreenFading. The trailing int is not stored.
     */
    public RouteLambda(ArrayList arrayList, CacheMaps cacheMaps, K4.c_2 function1, K4.a_2 function0, K4.a_2 function02, boolean z, int i) {
        this.mode = 0;
        this.payload = arrayList;
        this.maps = cacheMaps;
        this.onResult = function1;
        this.onError = function0;
        this.onDone = function02;
        this.animated = z;
    }

    /**
     * Mode 1, for StampsScreen. Here onDone holds the item-click callback, a K4.e_2 rather than a
     * K4.a_2.
     */
    public RouteLambda(GameViewModel vm, boolean animated, Map map, K4.e_2 onItemClick, K4.c_2 onCommand, K4.a_2 onSettings, int unused) {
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
        // Any mode other than 0 takes the StampsScreen branch.
        switch (this.mode) {
            case 0: {
                s0.o_2 composer0 = (s0.o_2) composerArg;
                int flags = s0.d_2.c0(1);
                K4.a_2 done = (K4.a_2) this.onDone;
                boolean z = this.animated;
                FadingScreens.StampsScreenFading((ArrayList) this.payload, (CacheMaps) this.maps, this.onResult, this.onError, done, z, composer0, flags);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer1 = (s0.o_2) composerArg;
                int flags = s0.d_2.c0(24961);
                GameScreens.StampsScreen((GameViewModel) this.payload, this.animated, (Map) this.maps, (K4.e_2) this.onDone, this.onResult, this.onError, composer1, flags);
                return x4.n_2.a;
            }
        }
    }
}
