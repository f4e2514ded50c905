/*
 * Composable content lambda that forwards to one of three GameScreens3 functions, chosen by kind,
 * passing the stored source and label with the caller's Composer and a changed mask of
 * updateChangedFlags(1).
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionPanel implements Function2 {
    public final int kind;
    public final GlyphSetStore source;
    public final String label;

    /**
     * The third int argument is discarded; only kind selects the target.
     */
    public ActionPanel(GlyphSetStore source, String label, int unused, int kind) {
        this.kind = kind;
        this.source = source;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Kind 0 calls setDetails, 1 calls GlyphHackSection, and any other value calls
        // MatchingLabel.
        switch (i) {
            case 0:
                GameScreens3.setDetails(this.source, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                GameScreens3.GlyphHackSection(this.source, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                GameScreens3.MatchingLabel(this.source, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
