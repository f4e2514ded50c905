/*
 * Composable content for a list. Unless Compose reports nothing changed and the composer may skip,
 * it builds a full-width modifier sized by the current Dp in sizeState and derives a value from
 * the list state through M4.b_2.w. It then hands a remembered LazyListContent item builder to
 * a.a_2.b. The builder is cached in the composition and rebuilt only when items, palette, enabled,
 * insets, portal or onClick change; hoverState and pressedState go into it but never trigger a
 * rebuild. Scrolling is allowed only with more than four items.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContentLambda implements Function2 {
    public final d0.x state;
    public final ArrayList items;
    public final GameViewModel palette;
    public final boolean enabled;
    public final CoroutineScope insets;
    public final Portal portal;
    public final Function1 onClick;
    public final State sizeState;
    public final MutableState hoverState;
    public final MutableState pressedState;

    public ContentLambda(d0.x lazyListState, ArrayList items, GameViewModel app,
                         boolean enabled, CoroutineScope insets, Portal portal,
                         Function1 dialog, State sizeState,
                         MutableState hoverState, MutableState pressedState) {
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
        Composer composer = (Composer) c;
        // Low two bits equal to 2 in the changed mask mean no argument changed. Only then, and
        // only if the composer allows skipping, is the whole group skipped.
        if ((((Number) i).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier modifier = Modifier.Companion;
            // Reading sizeState during composition makes this content recompose whenever that Dp
            // value changes.
            Modifier sized = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifier, 1.0f),
                    ((Dp) this.sizeState.getValue()).M);

            a0.j_2 shape = M4.b_2.w(this.state, composer);
            // Four or fewer items give false, and five or more give true.
            boolean shouldScroll = this.items.size() > 4;

            c0.P_2 vArrangement = c0.j_2.a;
            c0.g_2 contentPadding = c0.j_2.g(Dimens.PADDING);

            // The replace group with a fixed key brackets the remember logic, so the cached
            // builder keeps a stable slot across recompositions.
            composer.startReplaceGroup(1866242746);
            // The non-short-circuit | makes every changed and changedInstance call run, so each
            // input is recorded even when an earlier one already reported a change.
            boolean changed = composer.changedInstance(this.items)
                    | composer.changedInstance(this.palette)
                    | composer.changed(this.enabled)
                    | composer.changedInstance(this.insets)
                    | composer.changedInstance(this.portal)
                    | composer.changed(this.onClick);
            Object cached = composer.rememberedValue();
            // Empty marks the first composition with nothing stored, so the builder is created
            // then even if no input changed.
            if (changed || cached == Composer.Companion.getEmpty()) {
                cached = new LazyListContent(this.items, this.palette, this.enabled,
                        this.insets, this.portal, this.onClick, this.hoverState, this.pressedState);
                composer.updateRememberedValue(cached);
            }
            composer.endReplaceGroup();

            a.a_2.b(sized, this.state, null, contentPadding, null, shape,
                    shouldScroll, (Function1) cached, composer, 24576, 0x2c);
        }
        return Unit.INSTANCE;
    }
}
