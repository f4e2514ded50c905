package app.ui2;

import android.os.Handler;

// Posts work to a shared Handler.
public abstract class MainThread {
    // Handler created once, on first use.
    public static final x4.k_2 mainHandler = l5.l_2.F(new IndexedSupplier(18));

    public static void runOnMain(K4.a_2 block) {
        ((Handler) MainThread.mainHandler.getValue()).post(new B1.u_2(2, block));
    }
}
