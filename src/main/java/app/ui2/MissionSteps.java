/*
 * Value holder pairing a MissionCard with its list of steps. Two instances are equal when both
 * their missions and their step lists are equal, and hashCode uses the same two fields, so equal
 * instances hash alike.
 */
package app.ui2;

import java.util.ArrayList;

public final class MissionSteps {
   public final MissionCard mission;
   public final ArrayList steps;

   public MissionSteps(MissionCard mission, ArrayList steps) {
      this.mission = mission;
      this.steps = steps;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MissionSteps) {
            MissionSteps that = (MissionSteps)other;
            if (this.mission.equals(that.mission) && this.steps.equals(that.steps)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Mission hash times 31 plus the steps hash; int overflow wraps around without error.
      return this.mission.hashCode() * 31 + this.steps.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The printed label reads MissionHere, not the class name, which matters when searching
      // logs.
      builder.append("MissionHere(mission=");
      builder.append(this.mission);
      builder.append(", steps=");
      builder.append(this.steps);
      builder.append(")");
      return builder.toString();
   }
}
