/*
 * Singleton MotionDurationScale whose factor is always 1, so Compose animations that read it from
 * the coroutine context run at normal duration.
 */
package app.ui2;

import androidx.compose.ui.MotionDurationScale;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.MotionDurationScale.DefaultImpls;

public final class UnitScale implements MotionDurationScale {
    public static final UnitScale INSTANCE = new UnitScale();

    @Override
    public final float getScaleFactor() {
        return 1.0f;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // As a single context element, folding applies operation once with this element; get, plus
        // and minusKey use the interface defaults keyed by MotionDurationScale.Key.
        return operation.invoke(initial, this);
    }

    @Override
    public final Element get(CoroutineContext.Key key) {
        return DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return DefaultImpls.plus(this, context);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return DefaultImpls.minusKey(this, key);
    }
}
