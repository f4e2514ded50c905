/*
 * Composable callback that reruns GameScreens.showPutDownDialog with its captured flag, dismiss
 * and confirm callbacks, anchor, MutableState and tag.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StrokeLambda implements Function2 {

    /**
     * onDismiss and onConfirm are forwarded as given; this class never calls them itself.
     */
    public final Function0 onDismiss;
    public final boolean filled;
    public final int anchor;
    public final MutableState state;
    public final String tag;
    public final Function1 onConfirm;
    public final int flags;
    public final int extra;

    public StrokeLambda(boolean z, Function0 function0, int i, MutableState mutableState, String str, Function1 function1, int i2, int i3) {
        this.filled = z;
        this.onDismiss = function0;
        this.anchor = i;
        this.state = mutableState;
        this.tag = str;
        this.onConfirm = function1;
        this.flags = i2;
        this.extra = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only flags gets its lowest bit set and goes through updateChangedFlags; extra is passed
        // unchanged as the final argument.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function1 function1 = this.onConfirm;
        int i2 = this.extra;
        GameScreens.showPutDownDialog(this.filled, this.onDismiss, this.anchor, this.state, this.tag, function1, composer, i, i2);
        return Unit.INSTANCE;
    }
}
