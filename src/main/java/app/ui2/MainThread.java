package app.ui2;

import android.os.Handler;
import android.os.Looper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

// Posts work to a shared Handler.
public abstract class MainThread {
    // Handler created once, on first use.
    public static final Lazy mainHandler = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));

    public static void runOnMain(Function0 block) {
        ((Handler) MainThread.mainHandler.getValue()).post(() -> block.invoke());
    }
}
