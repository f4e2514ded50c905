package app.ui2;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Ids 0 and 1 return total minus elapsed minus offset. Nothing clamps the result, so it can go
 * negative.
 */
public final class RemainingValueCalc implements Function0 {
   public final s0.U_2 $this_remainingTime$delegate;
   public final float RemainingValueCalc$ar$$remainingDuration$delegate;
   public final Object RemainingValueCalc$ar$durationSeconds;
   public final int id;

   public RemainingValueCalc(float offset, s0.U_2 total, s0.U_2 elapsed, int id) {
      this.id = id;
      this.RemainingValueCalc$ar$$remainingDuration$delegate = offset;
      this.$this_remainingTime$delegate = total;
      this.RemainingValueCalc$ar$durationSeconds = elapsed;
   }

   /**
    * This constructor always selects id 2, the item lookup.
    */
   public RemainingValueCalc(s0.U_2 items, d0.x target, float position) {
      this.id = 2;
      this.$this_remainingTime$delegate = items;
      this.RemainingValueCalc$ar$durationSeconds = target;
      this.RemainingValueCalc$ar$$remainingDuration$delegate = position;
   }

   public final Object invoke() {
      switch(this.id) {
      case 0:
         // Example: total 30, elapsed 12.5, offset 2 gives 15.5.
         return ((Number)this.$this_remainingTime$delegate.getValue()).floatValue() - ((Number)((s0.U_2)this.RemainingValueCalc$ar$durationSeconds).getValue()).floatValue() - this.RemainingValueCalc$ar$$remainingDuration$delegate;
      case 1:
         return ((Number)this.$this_remainingTime$delegate.getValue()).floatValue() - ((Number)((s0.U_2)this.RemainingValueCalc$ar$durationSeconds).getValue()).floatValue() - this.RemainingValueCalc$ar$$remainingDuration$delegate;
      default:
         Set ids = QualityCheckCard.ids;
         // Looks up the item at the computed index; null when the index is out of range.
         ListItem item = (ListItem)y4.m_2.g0((List)this.$this_remainingTime$delegate.getValue(), QualityCheckCard.itemIndexAt((d0.x)this.RemainingValueCalc$ar$durationSeconds, this.RemainingValueCalc$ar$$remainingDuration$delegate));
         // Returns the item's id boxed, or null when no item was found.
         return item != null ? Integer.valueOf(item.id) : null;
      }
   }
}
