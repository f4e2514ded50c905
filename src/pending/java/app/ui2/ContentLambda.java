package app.ui2;

import java.util.ArrayList;

/**
 * Composable content that lays out items as a lazy list and caches the LazyListContent item
 * builder across recompositions.
 */
public final class ContentLambda implements K4.e_2 {
    public final d0.x state;
    public final ArrayList items;
    public final GameViewModel palette;
    public final boolean enabled;
    public final Y4.d_2 insets;
    public final Portal portal;
    public final K4.c_2 onClick;
    public final s0.Q0_2 sizeState;
    public final s0.U_2 hoverState;
    public final s0.U_2 pressedState;

    public ContentLambda(d0.x lazyListState, ArrayList items, GameViewModel app,
                         boolean enabled, Y4.d_2 insets, Portal portal,
                         K4.c_2 dialog, s0.Q0_2 sizeState,
                         s0.U_2 hoverState, s0.U_2 pressedState) {
        this.state = lazyListState;
        this.items = items;
        this.palette = app;
        this.enabled = enabled;
        this.insets = insets;
        this.portal = portal;
        this.onClick = dialog;
        this.sizeState = sizeState;
        this.hoverState = hoverState;
        this.pressedState = pressedState;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        s0.o_2 composer = (s0.o_2) c;
        // When the change bits equal 2 and the composer reports it can skip, the body is skipped
        // and nothing is emitted.
        if ((((Number) i).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            E0.o_2 modifier = E0.l_2.a;
            E0.o_2 sized = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                    ((x1.e_2) this.sizeState.getValue()).M);

            a0.j_2 shape = M4.b_2.w(this.state, composer);
            // Scrolling is enabled only for more than four items. Four or fewer stay fixed.
            boolean shouldScroll = this.items.size() > 4;

            c0.P_2 vArrangement = c0.j_2.a;
            c0.g_2 contentPadding = c0.j_2.g(Dimens.PADDING);

            composer.X(1866242746);
            // Uses non-short-circuit | so every input is compared on each pass. A new
            // LazyListContent is built when any input differs or nothing is cached yet. hoverState
            // and pressedState are not compared, so a change to them alone reuses the cached
            // builder.
            boolean changed = composer.i(this.items)
                    | composer.i(this.palette)
                    | composer.h(this.enabled)
                    | composer.i(this.insets)
                    | composer.i(this.portal)
                    | composer.g(this.onClick);
            Object cached = composer.M();
            if (changed || cached == s0.l_2.a) {
                cached = new LazyListContent(this.items, this.palette, this.enabled,
                        this.insets, this.portal, this.onClick, this.hoverState, this.pressedState);
                composer.h0(cached);
            }
            composer.q(false);

            a.a_2.b(sized, this.state, null, contentPadding, null, shape,
                    shouldScroll, (K4.c_2) cached, composer, 24576, 0x2c);
        }
        return x4.n_2.a;
    }
}
