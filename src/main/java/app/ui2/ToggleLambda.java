/*
 * Restart lambda that redraws an InsertCard at the stored size with two boolean switches by
 * calling GameScreens3.drawCard with the given composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final InsertCard insertCard;
    public final float size;
    public final boolean first;
    public final boolean second;
    public final int changed;
    public final int defaults;

    public ToggleLambda(InsertCard insertCard, float f5, boolean z6, boolean z7, int i, int i6) {
        this.insertCard = insertCard;
        this.size = f5;
        this.first = z6;
        this.second = z7;
        this.changed = i;
        this.defaults = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The change mask gets its low bit set before updateChangedFlags and the defaults mask is
        // passed on untouched; the two booleans go in as first, then second.
        int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean z6 = this.second;
        GameScreens3.drawCard(this.insertCard, this.size, this.first, z6, composer, iC0, this.defaults);
        return Unit.INSTANCE;
    }
}
