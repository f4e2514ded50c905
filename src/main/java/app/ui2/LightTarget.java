/*
 * Value type pairing a FlowMode with a slot, a from index and a picked flag, with equality,
 * hashing and text over all four. A second constructor derives from and picked from bits of a
 * mask.
 */
package app.ui2;

public final class LightTarget {
    public final FlowMode kind;
    public final boolean picked;
    public final int slot;
    public final int from;

    /**
     * Bit 4 of mask forces from to 0, and bit 8 clears picked; mask=12 gives from=0 and
     * picked=false, while mask=0 keeps from and sets picked=true.
     */
    public LightTarget(FlowMode kind, int slot, int from, int mask) {
        this(kind, slot, (mask & 4) != 0 ? 0 : from, (mask & 8) == 0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LightTarget)) {
            return false;
        }
        LightTarget lightTarget = (LightTarget) obj;
        return this.kind == lightTarget.kind && this.slot == lightTarget.slot && this.from == lightTarget.from && this.picked == lightTarget.picked;
    }

    public final FlowMode getKind() {
        return this.kind;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final int hashCode() {
        // Hashes kind, slot, from and picked in that order with factor 31, covering the same four
        // fields that equals compares.
        return Boolean.hashCode(this.picked) + ((this.kind.hashCode() * 31 + Integer.hashCode(this.slot)) * 31 + Integer.hashCode(this.from)) * 31;
    }

    public final String toString() {
        FlowMode flowMode = this.kind;
        int slot = this.slot;
        int from = this.from;
        boolean picked = this.picked;
        StringBuilder sb = new StringBuilder("LightTarget(kind=");
        sb.append(flowMode);
        sb.append(", slot=");
        sb.append(slot);
        sb.append(", from=");
        sb.append(from);
        sb.append(", picked=");
        sb.append(picked);
        sb.append(")");
        return sb.toString();
    }

    public LightTarget(FlowMode flowMode, int slot, int from, boolean picked) {
        this.kind = flowMode;
        this.slot = slot;
        this.from = from;
        this.picked = picked;
    }
}
