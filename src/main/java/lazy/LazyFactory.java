package lazy;

import holder.LazyValue;
import kotlin.jvm.functions.Function0;

public final class LazyFactory {
    private LazyFactory() {
    }

    public static <T> LazyValue<T> of(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer);
    }
}
