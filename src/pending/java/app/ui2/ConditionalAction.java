package app.ui2;

import java.util.List;

/**
 * Calls dismiss only while enabledState is false. When it is true, invoking this does nothing.
 */
public final class ConditionalAction implements K4.a_2 {
    public final s0.U_2 enabledState;
    public final K4.c_2 onResult;
    public final Y4.d_2 scope;
    public final s0.U_2 valueA;
    public final s0.U_2 valueB;
    public final W.c_2 pointA;
    public final W.c_2 pointB;
    public final K4.a_2 onDismiss;
    public final List items;
    public final float radius;
    public final W.U_2 shape;
    public final s0.Z_2 state;

    public ConditionalAction(s0.U_2 enabledState, K4.c_2 onResult, Y4.d_2 scope, s0.U_2 valueA, s0.U_2 valueB, W.c_2 pointA, W.c_2 pointB, K4.a_2 onDismiss, List items, float radius, W.U_2 shape, s0.Z_2 state) {
        this.enabledState = enabledState;
        this.onResult = onResult;
        this.scope = scope;
        this.valueA = valueA;
        this.valueB = valueB;
        this.pointA = pointA;
        this.pointB = pointB;
        this.onDismiss = onDismiss;
        this.items = items;
        this.radius = radius;
        this.shape = shape;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        s0.w_2 colorLocal = DialogUi.ColorLocal;
        // enabledState must hold a Boolean; null or any other value throws here. dismiss always
        // gets 0.0f as its last argument.
        if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
            ConstrainedPanel.dismiss(this.onResult, this.scope, this.valueA, this.valueB, this.pointA, this.pointB, this.onDismiss, this.items, this.radius, this.shape, this.state, 0.0f);
        }
        return x4.n_2.a;
    }
}
