package app.ui2;

import E0.MotionDurationScale;
import B4.CoroutineContext;
import B4.Element;
import B4.Key;
import K4.Function2;
import a.OffsetUtil;

/**
 * Context element whose motion duration scale is always 1, so animations under it run at normal
 * speed.
 */
public final class UnitScale implements MotionDurationScale {
    public static final UnitScale INSTANCE = new UnitScale();

    @Override
    public final float getScaleFactor() {
        return 1.0f;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final Element get(Key key) {
        return OffsetUtil.get(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return OffsetUtil.plus(this, context);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return OffsetUtil.minusKey(this, key);
    }
}
