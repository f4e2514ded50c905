package app.ui2;

import android.location.Location;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callbacks picked by kind. Kind 13 takes the current location that LocationTracker2
 * asked the fused client for and hands it to the tracker while it is active (a null result is
 * dropped). Kind 21 is PermissionRequester's launcher until the screen puts in the real one: it
 * asks nothing.
 */
public final class IndexedCallback implements Function1 {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind) {
        this(kind, null);
    }

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 13: {
                Location location = (Location) arg;
                LocationTracker2 tracker = (LocationTracker2) this.target;
                if (location != null && tracker.active) {
                    tracker.onLocation(location);
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
