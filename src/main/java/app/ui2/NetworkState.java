/*
 * Holds process-wide network flags and a main-thread handler that other code posts transition
 * updates through. It also turns NetworkCapabilities into a short transport label.
 */
package app.ui2;

import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import app.audio.AudioTask;
import app.core.DeferredTask;
import kotlin.collections.CollectionsKt;

public final class NetworkState {
    /**
     * Both flags are volatile, so a write from any thread is seen by readers on other threads.
     * enabled starts true and status starts as "?".
     */
    public static volatile boolean enabled;
    public static volatile String status;
    public static MapCallbacks2 listener;
    public static TransitionType pending;
    /**
     * The handler is bound to the main looper, so tasks posted here run on the main thread
     * whichever thread posts them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AudioTask lock = new AudioTask(7);

    static {
        enabled = true;
        status = "?";
    }

    public static final void postUpdate(TransitionType transitionType) {
        // This only queues the work. The DeferredTask runs later on the main thread, not inside
        // this call.
        mainHandler.post(new DeferredTask(11, transitionType));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String describeTransports(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities == null) {
            return "none";
        }
        ArrayList arrayList = new ArrayList(2);
        // Transports are checked in a fixed order: VPN (4), Wi-Fi (1), cellular (0), then Ethernet
        // (3). A VPN over Wi-Fi gives "vpn+wifi".
        if (networkCapabilities.hasTransport(4)) {
            arrayList.add("vpn");
        }
        if (networkCapabilities.hasTransport(1)) {
            arrayList.add("wifi");
        }
        if (networkCapabilities.hasTransport(0)) {
            arrayList.add("cell");
        }
        if (networkCapabilities.hasTransport(3)) {
            arrayList.add("eth");
        }
        // A limit of -1 means no truncation. If none of the four transports matched, the result is
        // "other" rather than an empty string.
        return arrayList.isEmpty() ? "other" : CollectionsKt.joinToString(arrayList, "+", "", "", -1, "...", null);
    }
}
