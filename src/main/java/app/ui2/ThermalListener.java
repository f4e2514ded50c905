/*
 * Routes each thermal status change to one of two targets chosen by kind. Kind 0 adds screen time
 * to an EnergyTracker under its shared lock, and any other kind reports the status to a
 * MapController. The target is held as an Object and cast in each branch, so a kind that does not
 * match its target throws ClassCastException.
 */
package app.ui2;

import android.os.PowerManager;
import android.os.SystemClock;

public final class ThermalListener implements PowerManager.OnThermalStatusChangedListener {
    public final int kind;
    public final Object target;

    public ThermalListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onThermalStatusChanged(int i) {
        switch (this.kind) {
            case 0:
                EnergyTracker energyTracker = (EnergyTracker) this.target;
                Object obj = EnergyTracker.lock;
                // Holding EnergyTracker.lock makes the session check and the accumulation one step
                // for all code that takes the same lock. Nothing is recorded when no session is
                // active.
                synchronized (obj) {
                    if (EnergyTracker.INSTANCE.getCurrentSession() != null) {
                        // elapsedRealtime counts from boot and includes deep sleep, so wall-clock
                        // changes do not affect the timestamp.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Integer valueOf = i;
                        energyTracker.getClass();
                        EnergyTracker.accumulateScreenTime(elapsedRealtime, EnergyTracker.thermalLevel(valueOf));
                    }
                }
                return;
            default:
                MapController mapOverlayController = (MapController) this.target;
                // Skips destroyed controllers and reports only when the status differs from the
                // stored thermalStatus or none is stored yet; a repeated status 2 is ignored.
                if (!mapOverlayController.destroyed) {
                    Integer num = mapOverlayController.thermalStatus;
                    if (num == null || i != num.intValue()) {
                        mapOverlayController.reportPowerState(i);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
