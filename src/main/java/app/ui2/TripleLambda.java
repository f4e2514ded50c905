/*
 * Calls one of two composables with five captured values, picked by kind: 0 calls
 * GameScreens.drawItemList, and any other value calls GameScreens.ParcelActionDialog. Fields are
 * typed as Object and Function so one class fits both signatures. Each invoke casts them back,
 * takes the composer from the first argument and passes flags with bit 0 set through
 * updateChangedFlags.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripleLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Function left;
    public final Function right;
    public final int flags;

    /**
     * Values are stored as given, without checking them against kind.
     */
    public TripleLambda(Object first, Object second, Object third, Function left, Function right, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.left = left;
        this.right = right;
        this.flags = flags;
    }

    /**
     * kind 0 needs a List, a String and three Function1 values. Any other kind needs GameViewModel,
     * GameScreensKt, PickRequest and two Function0 values. A mismatch throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // kind is fixed at construction, so every call on one instance takes the same branch and
        // casts to the same types.
        switch (this.kind) {
            case 0:
                ((Integer) p1).intValue();
                GameScreens.drawItemList((List) this.first, (String) this.second, (Function1) this.third, (Function1) this.left, (Function1) this.right, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) p1).intValue();
                GameScreens.ParcelActionDialog((GameViewModel) this.first, (GameScreensKt) this.second, (PickRequest) this.third, (Function0) this.left, (Function0) this.right, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
