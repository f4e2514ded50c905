package app.ui2;

import java.util.List;

public final class ListDispatchFunction implements K4.e_2 {
    public final List items;
    public final boolean enabled;
    public final boolean visible;
    public final int index;
    public final MapSessionState theme;
    public final K4.a_2 onClick;
    public final K4.a_2 onLongClick;
    public final K4.c_2 onDismiss;
    public final A0.c_2 labelStyle;

    /**
     * The trailing int is not stored. A fixed changed constant is used in invoke instead.
     */
    public ListDispatchFunction(List list, boolean z, boolean z2, int i, MapSessionState theme, K4.a_2 onClick, K4.a_2 onLongClick, K4.c_2 onDismiss, A0.c_2 labelStyle, int i2) {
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
        s0.o_2 composer = (s0.o_2) obj;
        ((Number) obj2).intValue();
        int changed = s0.d_2.c0(113246209);
        // Argument order must match ResultsList exactly. The two booleans and the two no-argument
        // callbacks are easy to swap without a type error.
        DialogUi.ResultsList(this.items, this.enabled, this.visible, this.index, this.theme, this.onClick, this.onLongClick, this.onDismiss, this.labelStyle, composer, changed);
        return x4.n_2.a;
    }
}
