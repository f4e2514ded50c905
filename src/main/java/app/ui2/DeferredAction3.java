/*
 * Replays one of three composables when Compose recomposes it, chosen by kind: 0 draws a profile
 * header for a GameViewModel, 1 draws a player row, and any other value draws masked text. payload
 * holds the target object, while enabled and flags are passed through unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeferredAction3 implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Object payload;
    public final int flags;

    /**
     * This constructor fixes kind at 2, so it always takes the masked-text branch.
     */
    public DeferredAction3(int i, int i2, String str, boolean z) {
        this.kind = 2;
        this.payload = str;
        this.flags = i;
        this.enabled = z;
    }

    /**
     * The last argument chooses kind, and payload must match the cast in invoke: a GameViewModel
     * for 0 or a PlayerRef for 1. A mismatch throws ClassCastException.
     */
    public DeferredAction3(Object generalPageScreen, boolean z, int i, int i2) {
        this.kind = i2;
        this.payload = generalPageScreen;
        this.enabled = z;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORs bit 0 into the stored flags before updateChangedFlags, so flags 4 becomes 5
                // and flags 5 stays 5.
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ProfileScreens.renderProfileHeader((GameViewModel) this.payload, this.enabled, composer, intValue);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ProfileScreens.renderPlayerRow((PlayerRef) this.payload, this.enabled, composer2, intValue);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The masked-text branch passes a constant 1 here and sends flags to
                // drawMaskedText as an ordinary argument instead.
                intValue = RecomposeScopeImplKt.updateChangedFlags(1);
                int i = this.flags;
                boolean z = this.enabled;
                GameScreens.drawMaskedText((String) this.payload, i, z, composer3, intValue);
                return Unit.INSTANCE;
        }
    }
}
