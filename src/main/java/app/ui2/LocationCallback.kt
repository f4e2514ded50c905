/*
 * Forwards each location update to the owning tracker after counting one event with EnergyTracker.
 */
package app.ui2

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

class LocationCallback(val owner: LocationTracker2) : LocationListener {
    override fun onLocationChanged(l: Location) {
        EnergyTracker.countEvent(1)
        owner.onLocation(l)
    }

    /**
     * Provider and status changes are ignored.
     */
    override fun onProviderDisabled(provider: String) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {}
}
