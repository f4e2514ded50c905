/*
 * Re-runs DialogUi.ActionDialog with a fixed set of arguments each time it is invoked with a
 * Composer. The constructor captures all 22 dialog values plus three change-flag ints and a
 * defaults int. invoke casts the first argument to a Composer and adjusts the three flag ints
 * through RecomposeScopeImplKt.updateChangedFlags. It then passes everything to ActionDialog in
 * the same order it was captured, with the composer placed after onClose. Nothing is mutated after
 * construction, so a single instance replays an identical call every time.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChartComposer implements Function2 {
    public final String title;
    public final String subtitle;
    public final long color;
    public final boolean expanded;
    public final int count;
    public final float progress;
    public final boolean loading;
    public final Integer badge;
    public final boolean enabled;
    public final String actionLabel;
    public final int iconRes;
    public final Modifier modifier;
    public final String secondaryLabel;
    public final boolean showPrimary;
    public final boolean showSecondary;
    public final boolean showTertiary;
    public final boolean dismissible;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function0 onTertiary;
    public final Function0 onDismiss;
    public final Function0 onClose;
    /**
     * The three change-flag ints and defaults are stored exactly as received; only invoke adjusts
     * them, and defaults never changes.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Argument order must match ActionDialog exactly. Many neighbours share a type (five Function0
     * callbacks, several booleans and strings), so swapping two of them still compiles.
     */
    public ChartComposer(String title, String subtitle, long color, boolean expanded, int count, float progress,
            boolean loading, Integer badge, boolean enabled, String actionLabel, int iconRes, Modifier modifier,
            String secondaryLabel, boolean showPrimary, boolean showSecondary, boolean showTertiary,
            boolean dismissible, Function0 onPrimary, Function0 onSecondary, Function0 onTertiary, Function0 onDismiss,
            Function0 onClose, int changed, int changed1, int changed2, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
        this.expanded = expanded;
        this.count = count;
        this.progress = progress;
        this.loading = loading;
        this.badge = badge;
        this.enabled = enabled;
        this.actionLabel = actionLabel;
        this.iconRes = iconRes;
        this.modifier = modifier;
        this.secondaryLabel = secondaryLabel;
        this.showPrimary = showPrimary;
        this.showSecondary = showSecondary;
        this.showTertiary = showTertiary;
        this.dismissible = dismissible;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.onDismiss = onDismiss;
        this.onClose = onClose;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    /**
     * Only changed gets its low bit set. changed1 and changed2 pass through updateChangedFlags as stored,
     * and defaults is passed on untouched.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer because it is unboxed, but its value is not used;
        // the flags come from the stored fields instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing 1 sets the lowest bit before the update, so a stored changed of 6 (binary 110)
        // enters updateChangedFlags as 7 (binary 111).
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        // The composer goes right after onClose, followed by the three updated flag ints and then
        // the untouched defaults; this order has to follow the ActionDialog parameter list.
        DialogUi.ActionDialog(this.title, this.subtitle, this.color, this.expanded, this.count, this.progress, this.loading, this.badge, this.enabled, this.actionLabel, this.iconRes, this.modifier, this.secondaryLabel, this.showPrimary, this.showSecondary, this.showTertiary, this.dismissible, this.onPrimary, this.onSecondary, this.onTertiary, this.onDismiss, this.onClose, composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3, this.defaults);
        return Unit.INSTANCE;
    }
}
