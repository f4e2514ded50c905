/*
 * Restart callback for GameScreens4.EntryCard. It captures every card argument (position and
 * total, title, subtitle, optional badge count, tag, enabled and selected flags, click handler)
 * and replays the call with the Composer supplied when the scope recomposes.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReportFormAction implements Function2 {
    public final int index;
    public final int total;
    public final String title;
    public final boolean enabled;
    public final String subtitle;
    public final Integer badgeCount;
    public final String tag;
    public final boolean selected;
    public final Function1 onClick;
    public final int changed;
    public final int flags;

    /**
     * The tenth value, changed, reaches EntryCard as a plain argument. The eleventh, flags, is the
     * one turned into change bits.
     */
    public ReportFormAction(int i, int i2, String str, boolean z, String str2, Integer num, String str3, boolean z2, Function1 function1, int i3, int i4) {
        this.index = i;
        this.total = i2;
        this.title = str;
        this.enabled = z;
        this.subtitle = str2;
        this.badgeCount = num;
        this.tag = str3;
        this.selected = z2;
        this.onClick = function1;
        this.changed = i3;
        this.flags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // flags | 1 adds the force bit, so the card redraws even when its inputs compare
        // unchanged.
        GameScreens4.EntryCard(this.index, this.total, this.title, this.enabled, this.subtitle, this.badgeCount, this.tag, this.selected, this.onClick, this.changed, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
