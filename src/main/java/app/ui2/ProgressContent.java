/*
 * Captures the arguments of Theme.avatar, including two changed-flag words, so the call can be
 * made later as a two-argument lambda. When invoked, it reads the composer from the first argument
 * and forwards every stored value unchanged.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.unit.Dp;

public final class ProgressContent implements Function2 {

    public final int changedA;

    public final String subtitle;
    public final String tag;
    public final int changedB;
    public final Integer badge;
    public final String title;
    public final float progress;
    public final Dp modifier;

    public ProgressContent(String title, String subtitle, float progress, Integer badge, Dp modifier, String str, int changedA, int changedB) {
        this.title = title;
        this.subtitle = subtitle;
        this.progress = progress;
        this.badge = badge;
        this.modifier = modifier;
        this.tag = str;
        this.changedA = changedA;
        this.changedB = changedB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // ORing 1 into changedA sets the low bit, which in the Compose changed-flag convention
        // forces the call to run and not skip.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedA | 1);
        String tag = this.tag;
        // changedB is passed on untouched as the second flag word.
        int changedB = this.changedB;
        Theme.avatar(this.title, this.subtitle, this.progress, this.badge, this.modifier, tag, composer, iUpdateChangedFlags, changedB);
        return Unit.INSTANCE;
    }
}
