/*
 * Choreographer frame callback that keeps a custom view redrawing every frame while the view's
 * flag stays set. Index 0 drives a MapParticleView through isAnimating, and any other index drives
 * a PulseOverlayView through pulsing. Each frame it records the timestamp with FrameRateMonitor,
 * invalidates the view and reposts itself; once the flag is false it stops reposting, which ends
 * the loop.
 */
package app.ui2;

import android.view.Choreographer;
import android.view.View;

public final class FrameLoop implements Choreographer.FrameCallback {
    public final int index;
    public final View $view;

    public FrameLoop(View view, int i) {
        this.index = i;
        this.$view = view;
    }

    @Override
    public final void doFrame(long j) {
        switch (this.index) {
            case 0:
                // The cast throws ClassCastException if the stored view does not match the index.
                MapParticleView particleView = (MapParticleView) this.$view;
                if (particleView.isAnimating) {
                    FrameRateMonitor.recordFrame(j);
                    particleView.invalidate();
                    Choreographer.getInstance().postFrameCallback(this);
                    break;
                }
                break;
            default:
                PulseOverlayView overlayView = (PulseOverlayView) this.$view;
                if (overlayView.pulsing) {
                    FrameRateMonitor.recordFrame(j);
                    overlayView.invalidate();
                    Choreographer.getInstance().postFrameCallback(this);
                    break;
                }
                break;
        }
    }
}
