package app.ui2;

import java.util.ArrayList;

/**
 * Value type whose equals compares all nine fields in declaration order. A null from, to, fields
 * or side makes equals throw NullPointerException.
 */
public final class LinkMoment {
    public final int seq;
    public final LatLon from;
    public final LatLon to;
    public final ArrayList<MomentField> fields;
    public final int ap;
    public final int distM;
    public final String side;
    public final boolean plate;
    public final boolean tiny;

    public LinkMoment(int seq, LatLon from, LatLon to, ArrayList fields, int ap,
                      int distM, String side, boolean plate, boolean tiny) {
        this.seq = seq;
        this.from = from;
        this.to = to;
        this.fields = fields;
        this.ap = ap;
        this.distM = distM;
        this.side = side;
        this.plate = plate;
        this.tiny = tiny;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof LinkMoment))
                return false;
            final LinkMoment o = (LinkMoment) other;
            if (this.seq != o.seq)
                return false;
            if (!from.equals(o.from))
                return false;
            if (!to.equals(o.to))
                return false;
            // ArrayList equality is element-wise and order-sensitive.
            if (!fields.equals(o.fields))
                return false;
            if (this.ap != o.ap)
                return false;
            if (this.distM != o.distM)
                return false;
            if (!this.side.equals(o.side))
                return false;
            if (this.plate != o.plate)
                return false;
            if (this.tiny != o.tiny)
                return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the fields with multiplier 31 in the same order that equals checks them. A null
        // from, to or fields throws here.
        return Boolean.hashCode(this.tiny) + (((((this.fields.hashCode() +
                (to.hashCode() + (from.hashCode() + Integer.hashCode(this.seq) * 31) * 31) * 31) * 31 + Integer.hashCode(this.ap)) * 31 + Integer.hashCode(this.distM)) * 31 + this.side.hashCode()) * 31 + Boolean.hashCode(this.plate)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LinkMoment(seq=");
        sb.append(this.seq);
        // toString labels from as a and to as b.
        sb.append(", a=");
        sb.append(this.from);
        sb.append(", b=");
        sb.append(this.to);
        sb.append(", fields=");
        sb.append(this.fields);
        sb.append(", ap=");
        sb.append(this.ap);
        sb.append(", distM=");
        sb.append(this.distM);
        sb.append(", side=");
        sb.append(this.side);
        sb.append(", plate=");
        sb.append(this.plate);
        sb.append(", tiny=");
        return sb.append(this.tiny).append(")").toString();
    }
}
