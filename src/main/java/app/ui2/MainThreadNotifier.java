/*
 * Posts work to the main thread through one shared Handler bound to the main Looper. postMessage
 * wraps value and text in an s.o_2 and queues it there.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadNotifier {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile S4.q_2 listener;

    public static void postMessage(String text, boolean value) {
        mainHandler.post(new s.o_2(value, text));
    }
}
