package app.dispatch;

import android.view.Choreographer;

/**
 * Runs the wrapped runnable when the frame callback fires. The frame time is ignored, and every
 * kind behaves the same.
 */
public final class FrameCallbackRunner implements Choreographer.FrameCallback {

    public final int kind;
    public final Runnable runnable;

    public FrameCallbackRunner(Runnable runnable, int i) {
        this.kind = i;
        this.runnable = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        switch (this.kind) {
            case 0:
                this.runnable.run();
                return;
            default:
                this.runnable.run();
                return;
        }
    }
}
