package app.dispatch;

import android.os.Handler;
import android.os.Looper;

/** Handler creation. */
public final class Handlers {
    private Handlers() {
    }

    /** A handler whose messages are not held back by the looper's sync barriers (API 28). */
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
