/*
 * Restart lambda for DialogUi.ResultsList. The constructor captures the list, two flags, an index,
 * the session state, three callbacks and a label lambda, and invoke replays the call with them in
 * the same order on the supplied Composer.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListDispatchFunction implements Function2 {
    public final List items;
    public final boolean enabled;
    public final boolean visible;
    public final int index;
    public final MapSessionState theme;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function1 onDismiss;
    /**
     * Composable content passed through as the ninth argument of ResultsList.
     */
    public final androidx.compose.runtime.internal.ComposableLambda labelStyle;

    public ListDispatchFunction(List list, boolean z, boolean z2, int i, MapSessionState theme, Function0 onClick, Function0 onLongClick, Function1 onDismiss, androidx.compose.runtime.internal.ComposableLambda labelStyle, int i2) {
        this.items = list;
        this.enabled = z;
        this.visible = z2;
        this.index = i;
        this.theme = theme;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.labelStyle = labelStyle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed flags are rebuilt from this constant on every restart, independent of any
        // value passed to the constructor or to invoke.
        int changed = RecomposeScopeImplKt.updateChangedFlags(113246209);
        DialogUi.ResultsList(this.items, this.enabled, this.visible, this.index, this.theme, this.onClick, this.onLongClick, this.onDismiss, this.labelStyle, composer, changed);
        return Unit.INSTANCE;
    }
}
