package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconAction implements Function2 {
    public final int variant;
    public final Object payload;
    public final int index;

    /**
     * i2 is ignored. The credit variant always passes the fixed changed flags 49, whatever the
     * index.
     */
    public IconAction(Credit credit, int i, int i2) {
        this.variant = 0;
        this.payload = credit;
        this.index = i;
    }

    public IconAction(LatLon latLon, int i) {
        this.variant = 1;
        this.payload = latLon;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int c0 = RecomposeScopeImplKt.updateChangedFlags(49);
                GameScreens2.renderCreditLinks((Credit) this.payload, this.index, composer, c0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The LatLon variant sets bit 0 of index and passes the result as the changed
                // flags.
                int c02 = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                MapLinkButtons.render((LatLon) this.payload, composer2, c02);
                return Unit.INSTANCE;
        }
    }
}
