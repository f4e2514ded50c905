/*
 * Implements a FractionMode with a fixed fraction of 0.72 and no fields. Every ConstantFraction
 * equals every other one, and hashCode and toString give the same result for all instances.
 */
package app.ui2;

public final class ConstantFraction extends FractionMode {
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ConstantFraction) {
            // This compares the constant with itself, so the result is always zero.
            if (Float.compare(0.72F, 0.72F) == 0) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(0.72F);
   }

   @Override
   public final String toString() {
      return "Fraction(f=0.72)";
   }
}
