/*
 * Sorts in ascending order by the distance that the view model or GameScreens4 reports. Mode 1
 * compares piles and every other mode compares portals with distanceTo.
 */
package app.ui2;

import java.util.Comparator;

public final class PortalDistanceComparator implements Comparator {
    public final int mode;
    public final GameViewModel viewModel;

    public PortalDistanceComparator(int i, GameViewModel gameViewModel) {
        this.mode = i;
        this.viewModel = gameViewModel;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        GameViewModel gameViewModel = this.viewModel;
        switch (this.mode) {
            case 0:
                // If distanceTo returns null, compareValues orders that portal before any portal
                // with a distance.
                return kotlin.comparisons.ComparisonsKt.compareValues(gameViewModel.distanceTo((Portal) a), gameViewModel.distanceTo((Portal) b));
            case 1:
                Pile pile = (Pile) a;
                Double distance = GameScreens4.distanceToPile(gameViewModel, pile);
                // Piles without a known distance sort as 0.
                Double first = distance != null ? distance.doubleValue() : 0.0;
                Double distance2 = GameScreens4.distanceToPile(gameViewModel, (Pile) b);
                // A pile with no distance therefore ties with one at exactly 0 and sorts before
                // any positive distance: 0.0 against 12.5 gives -1.
                return kotlin.comparisons.ComparisonsKt.compareValues(first, distance2 != null ? distance2.doubleValue() : 0.0);
            case 2:
                return kotlin.comparisons.ComparisonsKt.compareValues(gameViewModel.distanceTo((Portal) a), gameViewModel.distanceTo((Portal) b));
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues(gameViewModel.distanceTo((Portal) a), gameViewModel.distanceTo((Portal) b));
        }
    }
}
