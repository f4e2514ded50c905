/*
 * Composable content that emits one Spacer whose modifier is built from a stored height.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Modifier;

public final class SpacerContent implements Function2 {
    public final float $height;

    public SpacerContent(float f) {
        this.$height = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // nothing is emitted and the group is skipped; any other flag value emits the Spacer
        // again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SpacerKt.Spacer(androidx.compose.foundation.layout.d_2.k(Modifier.Companion, this.$height, 44), composer, 0);
        }
        return Unit.INSTANCE;
    }
}
