package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeAction implements Function2 {
    public final int $changed;
    public final CollectionMarker $level;
    public final int variant;

    public RecomposeAction(CollectionMarker collectionMarker, int i, int i2) {
        this.variant = i2;
        this.$level = collectionMarker;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical, so any variant value renders the same map.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of $changed is always set before the flags pass through updateChangedFlags.
                int c0 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                EditSpotScreenKt.showLocationMap(this.$level, composer, c0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int c02 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                EditSpotScreenKt.showLocationMap(this.$level, composer2, c02);
                return Unit.INSTANCE;
        }
    }
}
