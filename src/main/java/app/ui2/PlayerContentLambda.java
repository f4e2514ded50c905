/*
 * Composable content that fills its parent with a BoxWithConstraints and renders PhotoBoxContent
 * for the stored ModSub and value inside it, so that content can read the measured size
 * constraints.
 */
package app.ui2;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerContentLambda implements Function2 {
    public final ModSub modSub;
    public final double value;

    public PlayerContentLambda(ModSub modSub, double d) {
        this.modSub = modSub;
        this.value = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Draws PhotoBoxContent for modSub and value through c0.c_2.a, unless the flag check lets
        // composer.skipToGroupEnd() run instead.
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // rememberComposableLambda keeps one wrapper across recompositions under this key and
            // updates the block inside it, so the box content is not recreated on each call.
            BoxWithConstraintsKt.BoxWithConstraints(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, false, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1251418793, true, new PhotoBoxContent(this.modSub, this.value), composer, 54), composer, 3078, 6);
        }
        return Unit.INSTANCE;
    }
}
