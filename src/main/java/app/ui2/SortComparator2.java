package app.ui2;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator2 implements Comparator {
    public final int mode;
    public final Portal spot;

    public SortComparator2(int mode, Portal spot) {
        this.mode = mode;
        this.spot = spot;
    }

    @Override
    public final int compare(Object first, Object second) {
        Portal spot = this.spot;
        // Compares two items by their distance from spot through compareValues. Mode 0 casts them to
        // LinkTarget and any other mode to KeyInfo, so a wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(LinkDistance.distanceTo(spot, ((ToggleState) first).candidate), LinkDistance.distanceTo(spot, ((ToggleState) second).candidate));
            default: {
                KeyInfo key = (KeyInfo) first;
                StampLinkChecker instance = StampLinkChecker.INSTANCE;
                return ComparisonsKt.compareValues(StampLinkChecker.distanceBetween(spot, key), StampLinkChecker.distanceBetween(spot, (KeyInfo) second));
            }
        }
    }
}
