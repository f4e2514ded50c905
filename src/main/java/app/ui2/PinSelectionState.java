/*
 * Value holder for a pin-placement screen: a centre point and radius in metres, the chosen pin,
 * other points and an enabled flag. Equality compares these field by field.
 */
package app.ui2;

import java.util.ArrayList;

public final class PinSelectionState {
    public final LatLon center;
    public final double radiusM;
    public final LatLon pin;
    /**
     * The list is kept by reference, so later changes to it also change equals and hashCode
     * results.
     */
    public final ArrayList<LatLon> others;
    public final boolean enabled;

    public PinSelectionState(LatLon latLon, double d, LatLon latLon2, ArrayList arrayList, boolean z) {
        this.center = latLon;
        this.radiusM = d;
        this.pin = latLon2;
        this.others = arrayList;
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PinSelectionState)) {
            return false;
        }
        PinSelectionState pinSelectionState = (PinSelectionState) obj;
        // Double.compare treats two NaN radii as equal and treats 0.0 and -0.0 as different,
        // unlike ==.
        return this.center.equals(pinSelectionState.center) && Double.compare(this.radiusM, pinSelectionState.radiusM) == 0 && this.pin.equals(pinSelectionState.pin) && this.others.equals(pinSelectionState.others) && this.enabled == pinSelectionState.enabled;
    }

    @Override
    public final int hashCode() {
        // Folds the same five fields that equals compares using multiplier 31, so equal states
        // always hash equally.
        return Boolean.hashCode(this.enabled) + (this.others.hashCode() + ((this.pin.hashCode() + (this.center.hashCode() * 31 + Double.hashCode(this.radiusM)) * 31) * 31)) * 31;
    }

    @Override
    public final String toString() {
        return "State(center=" + this.center + ", radiusM=" + this.radiusM + ", pin=" + this.pin + ", others=" + this.others + ", enabled=" + this.enabled + ")";
    }
}
