package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** The remembered composable lambda (a restartable content block) under the name the compiled content calls. */
public final class ComposableLambdaFactory {
    private ComposableLambdaFactory() {
    }

    /** The composable lambda for block, remembered under key in composer (tracked, as compiled content passes it). */
    public static ComposableLambda composableLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
