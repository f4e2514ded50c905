/*
 * Stores the arguments of one of two composable calls so that a recomposition can replay it.
 * Variant 0 replays DialogUi.TextInputDialog with strings, a time value, a state and a list.
 * Variant 1 replays GameScreens.renderLinksOrFields with a view model, a portal, a string, a time
 * value and two lists. The shared Object fields hold different types per variant, and invoke casts
 * them back according to variant.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamInvoker implements Function2 {
    public final int variant;
    public final String tag;
    /**
     * Holds a String in variant 0 and the GameViewModel in variant 1.
     */
    public final Object primary;
    public final long timestamp;
    /**
     * Holds the MutableState in variant 0 and the first ArrayList in variant 1.
     */
    public final Object owner;
    /**
     * Holds a String in variant 0 and the Portal in variant 1.
     */
    public final Object secondary;
    public final List items;

    public ParamInvoker(String s, String s2, long j, MutableState mutableState, String s3, List list, int n) {
        this.variant = 0;
        this.tag = s;
        this.primary = s2;
        this.timestamp = j;
        this.owner = mutableState;
        this.secondary = s3;
        this.items = list;
    }

    /**
     * Neither constructor stores its trailing int, so both branches use updateChangedFlags(1).
     */
    public ParamInvoker(GameViewModel gameViewModel, Portal resonator, String k, long m, ArrayList arrayList, ArrayList arrayList2, int n) {
        this.variant = 1;
        this.primary = gameViewModel;
        this.secondary = resonator;
        this.tag = k;
        this.timestamp = m;
        this.owner = arrayList;
        this.items = arrayList2;
    }

    @Override
    public final Object invoke(Object o, Object composer) {
        int order = this.variant;
        switch (order) {
            case 0: {
                Composer composer0 = (Composer)o;
                ((Integer) composer).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(1);
                List list = this.items;
                String p = (String)this.secondary;
                MutableState state = (MutableState)this.owner;
                long msg = this.timestamp;
                String key = this.tag;
                String token = (String)this.primary;

                DialogUi.TextInputDialog(key, token, msg, state, p, list, composer0, i);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer1 = (Composer)o;
                ((Integer) composer).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(1);

                GameViewModel gameViewModel = (GameViewModel)this.primary;
                Portal resonator = (Portal)this.secondary;
                String k = this.tag;
                long m = this.timestamp;
                ArrayList arrayList = (ArrayList)this.owner;
                ArrayList arrayList2 = (ArrayList)this.items;
                GameScreens.renderLinksOrFields(gameViewModel, resonator, k, m, arrayList, arrayList2, composer1, i);

                return Unit.INSTANCE;
            }
        }
    }
}
