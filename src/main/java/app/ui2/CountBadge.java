/*
 * Content lambda that looks up key in counts and in the snapshot map present, then hands target,
 * the count and an optional badge value to GameScreens3.drawPlayerCard.
 */
package app.ui2;

import java.util.LinkedHashMap;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Draws a player card with the count stored for its key.
public final class CountBadge implements Function2 {
    public final LinkedHashMap counts;
    public final KeyInfo target;
    public final String key;
    public final boolean showBadge;
    public final SnapshotStateMap present;

    public CountBadge(KeyInfo target, LinkedHashMap counts, String key, boolean showBadge, SnapshotStateMap present) {
        this.target = target;
        this.counts = counts;
        this.key = key;
        this.showBadge = showBadge;
        this.present = present;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Low two bits equal to 2 mean no parameter changed, so when the composer allows skipping,
        // the whole group is skipped and no card is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Integer num = (Integer) this.counts.get(this.key);
            // A key absent from counts yields 0; for example, counts {a=3} with key b gives 0.
            Integer count = num != null ? num.intValue() : 0;
            // The value is null when showBadge is false, so the card gets no badge value.
            // Otherwise it is true or false depending on whether present holds key.
            Boolean badge = this.showBadge ? Boolean.valueOf(this.present.containsKey(this.key)) : null;

            GameScreens3.drawPlayerCard(this.target, count, null, false, badge, 100, composer, 196608, 12);
        }
        return Unit.INSTANCE;
    }
}
