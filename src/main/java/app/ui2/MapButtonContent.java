/*
 * Composable content that, unless Compose may skip it, places a centered BoxWithConstraints. It
 * fills that box with a remembered BoxConstraintsContent built from the stored TurnState and
 * elevation.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class MapButtonContent implements Function2 {
    public final TurnState button;
    public final float elevation;

    public MapButtonContent(TurnState turnState, float f) {
        this.button = turnState;
        this.elevation = f;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // It skips when the low two bits of the changed int equal 2 (nothing changed, no force)
        // and the composer is skipping. For example, 2 skips, while 0 or 3 run the body.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            BoxWithConstraintsKt.BoxWithConstraints(androidx.compose.foundation.layout.d_2.g(Modifier.Companion, 44, 0.0F, 2), Alignment.Companion.getCenter(), false, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1032039260, true, new BoxConstraintsContent(this.button, this.elevation), composer, 54), composer, 3126, 4);
        }
        return Unit.INSTANCE;
    }
}
