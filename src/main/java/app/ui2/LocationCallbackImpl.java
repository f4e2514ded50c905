package app.ui2;

import android.location.Location;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * The fused-provider callback of LocationTracker2: each delivered location is counted and handed
 * to the tracker, as the platform listener (app.ui2.LocationCallback) does for platform fixes.
 */
public final class LocationCallbackImpl extends LocationCallback {
    public final LocationTracker2 owner;

    public LocationCallbackImpl(LocationTracker2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        for (Location location : result.getLocations()) {
            EnergyTracker.countEvent(1);
            this.owner.onLocation(location);
        }
    }
}
