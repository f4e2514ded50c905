package app.ui2;

/**
 * Holds every argument of ActionDialog so the dialog can be restarted with the same values.
 */
public final class ChartComposer implements K4.e_2 {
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
    public final E0.o_2 modifier;
    public final String secondaryLabel;
    public final boolean showPrimary;
    public final boolean showSecondary;
    public final boolean showTertiary;
    public final boolean dismissible;
    public final K4.a_2 onPrimary;
    public final K4.a_2 onSecondary;
    public final K4.a_2 onTertiary;
    public final K4.a_2 onDismiss;
    public final K4.a_2 onClose;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Argument order must match ActionDialog exactly. Many neighbours share a type (five K4.a_2
     * callbacks, several booleans and strings), so swapping two of them still compiles.
     */
    public ChartComposer(String title, String subtitle, long color, boolean expanded, int count, float progress,
            boolean loading, Integer badge, boolean enabled, String actionLabel, int iconRes, E0.o_2 modifier,
            String secondaryLabel, boolean showPrimary, boolean showSecondary, boolean showTertiary,
            boolean dismissible, K4.a_2 onPrimary, K4.a_2 onSecondary, K4.a_2 onTertiary, K4.a_2 onDismiss,
            K4.a_2 onClose, int changed, int changed1, int changed2, int defaults) {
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
     * Only changed gets its low bit set. changed1 and changed2 pass through s0.d_2.c0 as stored,
     * and defaults is passed on untouched.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // Three changed words are carried because the flags for this many parameters do not fit in
        // one int.
        int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
        int iUpdateChangedFlags2 = s0.d_2.c0(this.changed1);
        int iUpdateChangedFlags3 = s0.d_2.c0(this.changed2);
        DialogUi.ActionDialog(this.title, this.subtitle, this.color, this.expanded, this.count, this.progress, this.loading, this.badge, this.enabled, this.actionLabel, this.iconRes, this.modifier, this.secondaryLabel, this.showPrimary, this.showSecondary, this.showTertiary, this.dismissible, this.onPrimary, this.onSecondary, this.onTertiary, this.onDismiss, this.onClose, composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3, this.defaults);
        return x4.n_2.a;
    }
}
