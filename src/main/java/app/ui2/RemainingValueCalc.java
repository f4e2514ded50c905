/*
 * Function0 with two modes chosen by id. For ids 0 and 1 it returns the first state's float minus
 * the second state's float minus a fixed offset. For id 2, which only the second constructor sets,
 * it maps a float position in a LazyListState to a list index and returns the id of the item
 * there, or null. Each call reads the states fresh, so the result follows their current values.
 */
package app.ui2;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.collections.CollectionsKt;

public final class RemainingValueCalc implements Function0 {
   public final MutableState $this_remainingTime$delegate;
   public final float RemainingValueCalc$ar$$remainingDuration$delegate;
   /**
    * A MutableState for ids 0 and 1 and a LazyListState for id 2; invoke casts it according to the
    * id, so id and constructor must agree.
    */
   public final Object RemainingValueCalc$ar$durationSeconds;
   public final int id;

   /**
    * Callers pass id 0 or 1; id 2 belongs to the other constructor, whose third field is a
    * LazyListState.
    */
   public RemainingValueCalc(float offset, MutableState total, MutableState elapsed, int id) {
      this.id = id;
      this.RemainingValueCalc$ar$$remainingDuration$delegate = offset;
      this.$this_remainingTime$delegate = total;
      this.RemainingValueCalc$ar$durationSeconds = elapsed;
   }

   public RemainingValueCalc(MutableState items, androidx.compose.foundation.lazy.LazyListState target, float position) {
      this.id = 2;
      this.$this_remainingTime$delegate = items;
      this.RemainingValueCalc$ar$durationSeconds = target;
      this.RemainingValueCalc$ar$$remainingDuration$delegate = position;
   }

   public final Object invoke() {
      switch(this.id) {
      case 0:
         // Example: total 30, elapsed 12.5 and offset 2 give 15.5; the result goes negative once
         // elapsed plus offset passes the total, because nothing clamps it.
         return ((Number)this.$this_remainingTime$delegate.getValue()).floatValue() - ((Number)((MutableState)this.RemainingValueCalc$ar$durationSeconds).getValue()).floatValue() - this.RemainingValueCalc$ar$$remainingDuration$delegate;
      case 1:
         return ((Number)this.$this_remainingTime$delegate.getValue()).floatValue() - ((Number)((MutableState)this.RemainingValueCalc$ar$durationSeconds).getValue()).floatValue() - this.RemainingValueCalc$ar$$remainingDuration$delegate;
      default:
         Set ids = QualityCheckCard.ids;
         // Looks up the item at the computed index; null when the index is out of range.
         ListItem item = (ListItem)CollectionsKt.getOrNull((List)this.$this_remainingTime$delegate.getValue(), QualityCheckCard.itemIndexAt((androidx.compose.foundation.lazy.LazyListState)this.RemainingValueCalc$ar$durationSeconds, this.RemainingValueCalc$ar$$remainingDuration$delegate));
         // The returned Integer is the item's id field, not its position in the list.
         return item != null ? Integer.valueOf(item.id) : null;
      }
   }
}
