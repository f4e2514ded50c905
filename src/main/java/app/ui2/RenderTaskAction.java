/*
 * Calls Theme.card again with the icon, title, timestamp, subtitle and both click callbacks
 * captured at construction, taking the composer from the first argument.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RenderTaskAction implements Function2 {
    public final ImageVector context;
    public final String title;
    public final long timestamp;
    public final String subtitle;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int flags;
    public final int changed;

    /**
     * The ImageVector is kept as context and passed first. i becomes flags and i2 becomes changed,
     * which fill Theme.card's last two arguments.
     */
    public RenderTaskAction(ImageVector viewState, String title, long timestamp, String subtitle, Function0 onClick, Function0 onLongClick, int i, int i2) {
        this.context = viewState;
        this.title = title;
        this.timestamp = timestamp;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // Bit 0 of flags is forced on before updateChangedFlags, and changed goes through untouched. The
        // second argument must be an Integer, or the unboxing above throws.
        Theme.card(this.context, this.title, this.timestamp, this.subtitle, this.onClick, this.onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
        return Unit.INSTANCE;
    }
}
