package app.ui2;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener of a fused location request. A failed request falls back to the platform
 * providers as LocationTracker2 does when the request throws at once: kind 0 (the request of
 * start) also asks for a current fix, kind 1 (a new interval) only re-registers.
 */
public final class FusedRequestListener implements OnFailureListener {
    public final LocationTracker2 tracker;
    public final int kind;

    public FusedRequestListener(LocationTracker2 tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception exception) {
        LocationTracker2 tracker = this.tracker;
        if (exception instanceof SecurityException) {
            tracker.setPermissionDenied(true);
        }
        tracker.removeFusedUpdates();
        tracker.startPlatformUpdates();
        if (this.kind == 0) {
            tracker.requestUpdates();
        }
    }
}
