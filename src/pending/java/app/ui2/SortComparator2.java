package app.ui2;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator2 implements Comparator {
    public final int mode;
    public final Spot spot;

    public SortComparator2(int mode, Spot spot) {
        this.mode = mode;
        this.spot = spot;
    }

    @Override
    public final int compare(Object first, Object second) {
        Spot spot = this.spot;
        // Compares two items by their distance from spot through compareValues. Mode 0 casts them to
        // LinkTarget and any other mode to KeyInfo, so a wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(LinkDistance.distanceTo(spot, ((LinkTarget) first).target), LinkDistance.distanceTo(spot, ((LinkTarget) second).target));
            default: {
                KeyInfo key = (KeyInfo) first;
                StampLinkChecker instance = StampLinkChecker.INSTANCE;
                return ComparisonsKt.compareValues(StampLinkChecker.distanceBetween(spot, key), StampLinkChecker.distanceBetween(spot, (KeyInfo) second));
            }
        }
    }
}
