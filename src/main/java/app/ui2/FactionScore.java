/*
 * Immutable score snapshot made up of current and all-time mu totals as longs, plus field, link
 * and portal counts. Equality and hash cover all five values. toString labels them mu,
 * mu_all_time, fields, links and portals.
 */
package app.ui2;

public final class FactionScore {
    public final int fieldCount;
    public final int linkCount;
    public final long muAllTimeScore;
    public final long muScore;
    public final int portalCount;

    /**
     * Parameter order is fieldCount, linkCount and portalCount first, then muScore and
     * muAllTimeScore, which differs from the order of the fields.
     */
    public FactionScore(int i, int i2, int i3, long j, long j2) {
        this.muScore = j;
        this.muAllTimeScore = j2;
        this.fieldCount = i;
        this.linkCount = i2;
        this.portalCount = i3;
    }

    public final long getMuScore() {
        return this.muScore;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FactionScore)) {
            return false;
        }
        FactionScore factionScore = (FactionScore) obj;
        long j = factionScore.muScore;
        long j2 = this.muScore;
        if (j2 != j || this.muAllTimeScore != factionScore.muAllTimeScore || this.fieldCount != factionScore.fieldCount || this.linkCount != factionScore.linkCount || this.portalCount != factionScore.portalCount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A 31-multiplier chain in the order muScore, muAllTimeScore, fieldCount, linkCount,
        // portalCount. For example, if every value is zero except portalCount 3, the hash is 3.
        return Integer.hashCode(this.portalCount) + (((Long.hashCode(this.muScore) * 31 + Long.hashCode(this.muAllTimeScore)) * 31 + Integer.hashCode(this.fieldCount)) * 31 + Integer.hashCode(this.linkCount)) * 31;
    }

    public final String toString() {
        return "FactionScore(mu=" + this.muScore + ", mu_all_time=" + this.muAllTimeScore + ", fields=" + this.fieldCount + ", links=" + this.linkCount + ", portals=" + this.portalCount + ")";
    }
}
