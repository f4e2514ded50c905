/*
 * An immutable value that holds XM cost parameters. These are flat ints for some actions,
 * per-level lists, a per-metre link rate with a minimum and maximum, and two maps. It has
 * field-by-field equality, a matching hash code and a readable toString. valueForLevel reads a
 * per-level list with clamping.
 */
package app.ui2;

import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class XmCost {
    public final int hackOwn;
    public final int hackNeutral;
    /**
     * The constructor takes a List here, but the field is typed Object, so callers must cast
     * before calling valueForLevel.
     */
    public final Object hackEnemy;
    public final Object lamp;
    public final double linkPerM;
    public final int linkMin;
    public final int linkMax;
    /**
     * Receives a Map from the constructor. It is stored as Object, like fire below.
     */
    public final Object mod;
    public final Object fire;
    public final int rewritePerLevel;
    public final int rechargePerLamp;

    public XmCost(int hackOwn, int hackNeutral, List hackEnemy, List lamp, double linkPerM, int linkMin, int linkMax, Map mod, Map fire, int rewritePerLevel, int rechargePerLamp) {
        this.hackOwn = hackOwn;
        this.hackNeutral = hackNeutral;
        this.hackEnemy = hackEnemy;
        this.lamp = lamp;
        this.linkPerM = linkPerM;
        this.linkMin = linkMin;
        this.linkMax = linkMax;
        this.mod = mod;
        this.fire = fire;
        this.rewritePerLevel = rewritePerLevel;
        this.rechargePerLamp = rechargePerLamp;
    }

    /**
     * The level goes through coerceIn with 1 and 8, and then one is subtracted, so level 1 reads
     * element 0. A null from the lookup yields 0, and non-Integer elements throw
     * ClassCastException.
     */
    public static int valueForLevel(List list, int level) {
        // A list shorter than eight also yields 0 for the higher levels. With five entries, level
        // 7 reads index 6, which is missing, so the result is 0.
        Integer num = (Integer) CollectionsKt.getOrNull(list, RangesKt.coerceIn(level, 1, 8) - 1);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // A same-reference check short-circuits to true. Otherwise every one of the eleven fields
        // must match.
        if (this != obj) {
            if (obj instanceof XmCost) {
                XmCost xmCost = (XmCost) obj;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // agrees with Double.hashCode. The object fields are compared through their own
                // equals, so a null in any of them throws NullPointerException.
                if (this.hackOwn == xmCost.hackOwn && this.hackNeutral == xmCost.hackNeutral && this.hackEnemy.equals(xmCost.hackEnemy) && this.lamp.equals(xmCost.lamp) && Double.compare(this.linkPerM, xmCost.linkPerM) == 0 && this.linkMin == xmCost.linkMin && this.linkMax == xmCost.linkMax && this.mod.equals(xmCost.mod) && this.fire.equals(xmCost.fire) && this.rewritePerLevel == xmCost.rewritePerLevel && this.rechargePerLamp == xmCost.rechargePerLamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines all eleven fields in declaration order with a multiplier of 31, covering
        // exactly the fields equals compares, so equal instances hash alike.
        int hash = Integer.hashCode(this.hackOwn) * 31;
        hash = (((hash + Integer.hashCode(this.hackNeutral)) * 31 + this.hackEnemy.hashCode()) * 31 + this.lamp.hashCode()) * 31;
        hash = (hash + Double.hashCode(this.linkPerM)) * 31;
        hash = (hash + Integer.hashCode(this.linkMin)) * 31;
        hash = (((hash + Integer.hashCode(this.linkMax)) * 31 + this.mod.hashCode()) * 31 + this.fire.hashCode()) * 31;
        hash = (hash + Integer.hashCode(this.rewritePerLevel)) * 31;
        // rechargePerLamp is added last without a further multiply, which closes the chain.
        return Integer.hashCode(this.rechargePerLamp) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("XmCost(hackOwn=");
        sb.append(this.hackOwn);
        sb.append(", hackNeutral=");
        sb.append(this.hackNeutral);
        sb.append(", hackEnemy=");
        sb.append(this.hackEnemy);
        sb.append(", lamp=");
        sb.append(this.lamp);
        sb.append(", linkPerM=");
        sb.append(this.linkPerM);
        sb.append(", linkMin=");
        sb.append(this.linkMin);
        sb.append(", linkMax=");
        sb.append(this.linkMax);
        sb.append(", mod=");
        sb.append(this.mod);
        sb.append(", fire=");
        sb.append(this.fire);
        sb.append(", rewritePerLevel=");
        sb.append(this.rewritePerLevel);
        sb.append(", rechargePerLamp=");
        // BuilderText.finish appends the last field and the closing parenthesis and returns the
        // text.
        return BuilderText.finish(sb, this.rechargePerLamp, ")");
    }
}
