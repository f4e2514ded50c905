/*
 * Immutable snapshot of a timed turn: ids for the turn, cycle and place, a count of checkpoints
 * that split the span from start to end into equal intervals, and the current time now.
 * currentCheckpoint finds the interval that now falls in, checkpointFraction how far through that
 * interval it is, and remainingTime how long is left until end. equals, hashCode and toString use
 * the eight constructor values, while the four alias fields repeat four of them under other names.
 */
package app.ui2;

public final class TurnState {
   public final int checkpoints;
   public final int cycle;
   public final double end;
   public final int place;
   public final int places;
   public final double start;
   public final double now;
   public final int turnId;
   // The same values under the names the ring drawer reads.
   public final int sectorCount;
   public final double progress;
   public final double rangeStart;
   public final double rangeEnd;

   /**
    * Expects end above start and at least one checkpoint; the alias fields are copied here once
    * and always equal their sources.
    */
   public TurnState(int turnId, int cycle, int place, int places, int checkpoints, double start, double end, double now) {
      this.turnId = turnId;
      this.cycle = cycle;
      this.place = place;
      this.places = places;
      this.checkpoints = checkpoints;
      this.start = start;
      this.end = end;
      this.now = now;
      this.sectorCount = checkpoints;
      this.progress = now;
      this.rangeStart = start;
      this.rangeEnd = end;
   }

   /** Checkpoint intervals already passed: the current checkpoint's index. */
   public final int completedSectors() {
      return this.currentCheckpoint();
   }

   /** How far the current checkpoint interval has run, 0 to 1. */
   public final double currentFraction() {
      return this.checkpointFraction();
   }

   // Progress within the current checkpoint interval, clamped to [0, 1].
   public final double checkpointFraction() {
      double now = this.now;
      double start = this.start;
      double checkpoint = this.currentCheckpoint();
      double end = this.end;
      int checkpoints = this.checkpoints;
      // Example: start 0, end 60, 3 checkpoints and now 25 give an interval width of 20 and
      // checkpoint 1, so (25 - 0 - 20) / 20 = 0.25; with now 70 the raw value 1.5 is clamped to 1.
      return Math.min(1.0D, Math.max(0.0D, (now - start - checkpoint * ((end - start) / (double)checkpoints)) / ((end - start) / (double)checkpoints)));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TurnState)) {
         return false;
      } else {
         TurnState state = (TurnState)other;
         if (this.turnId != state.turnId) {
            return false;
         } else if (this.cycle != state.cycle) {
            return false;
         } else if (this.place != state.place) {
            return false;
         } else if (this.places != state.places) {
            return false;
         } else if (this.checkpoints != state.checkpoints) {
            return false;
         } else if (Double.compare(this.start, state.start) != 0) {
            return false;
         } else if (Double.compare(this.end, state.end) != 0) {
            return false;
         } else {
            return Double.compare(this.now, state.now) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = Integer.hashCode(this.turnId) * 31;
      int withCycle = (hash + Integer.hashCode(this.cycle)) * 31;
      int withPlace = (withCycle + Integer.hashCode(this.place)) * 31;
      int withPlaces = (withPlace + Integer.hashCode(this.places)) * 31;
      int withCheckpoints = (withPlaces + Integer.hashCode(this.checkpoints)) * 31;
      int withStart = (withCheckpoints + Double.hashCode(this.start)) * 31;
      int withEnd = (withStart + Double.hashCode(this.end)) * 31;
      // The usual chain of multiplying by 31; now is added last without a further multiply.
      return Double.hashCode(this.now) + withEnd;
   }

   public final double remainingTime() {
      // Never negative: once now passes end the result stays 0.
      return Math.max(0.0D, this.end - this.now);
   }

   @Override
   public final String toString() {
      int turnId = this.turnId;
      int cycle = this.cycle;
      int place = this.place;
      int places = this.places;
      int checkpoints = this.checkpoints;
      double start = this.start;
      double end = this.end;
      double now = this.now;
      StringBuilder builder = new StringBuilder();
      // The printed label reads TurnNow, not the class name.
      builder.append("TurnNow(id=");
      builder.append(turnId);
      builder.append(", cycle=");
      builder.append(cycle);
      builder.append(", place=");
      builder.append(place);
      builder.append(", places=");
      builder.append(places);
      builder.append(", checkpoints=");
      builder.append(checkpoints);
      builder.append(", start=");
      builder.append(start);
      builder.append(", end=");
      builder.append(end);
      builder.append(", now=");
      builder.append(now);
      builder.append(")");
      return builder.toString();
   }

   public final int currentCheckpoint() {
      // The index is clamped to 0..checkpoints-1: with start 0, end 60 and 3 checkpoints, now -5
      // gives floor(-0.25) = -1, raised to 0, and now 70 gives 3, lowered to 2. With 0 checkpoints
      // the width is infinite and the result is -1.
      return Math.min(this.checkpoints - 1, Math.max(0, (int)Math.floor((this.now - this.start) / ((this.end - this.start) / (double)this.checkpoints))));
   }
}
