/*
 * Forwards location updates to a LocationTracker2. Null locations are dropped, as are any that
 * arrive while the tracker's active flag is false.
 */
package app.ui2;

import android.location.Location;
import androidx.core.util.Consumer;

public final class LocationConsumer implements Consumer {
    public final LocationTracker2 target;
    public LocationConsumer(LocationTracker2 target) {
        this.target = target;
    }
    @Override
    public void accept(Object p1) {
        Location location = (Location)p1;
        if (location != null) {
            LocationTracker2 d = this.target;
            if (d.active) d.onLocation(location);
        }
    }
}
