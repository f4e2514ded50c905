/*
 * Represents a GameScreens4 value that holds a rows and cols pair with value equality. Two
 * FullSize objects are equal only when both ints match.
 */
package app.ui2;

public final class FullSize extends GameScreens4 {
   public final int rows;
   public final int cols;

   public FullSize(int rows, int cols) {
      this.rows = rows;
      this.cols = cols;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof FullSize)) {
         return false;
      }
      FullSize size = (FullSize) other;
      if (this.rows != size.rows) {
         return false;
      }
      return this.cols == size.cols;
   }

   @Override
   public final int hashCode() {
      // Combines the two fields as rows*31 + cols, with int overflow wrapping. For example, rows 3
      // and cols 4 give 93 + 4 = 97.
      int result = Integer.hashCode(this.rows) * 31;
      return Integer.hashCode(this.cols) + result;
   }

   @Override
   public final String toString() {
      return StringBuilders.appendAndBuild(new StringBuilder("Full(n=").append(this.rows).append(", m="), this.cols, ")");
   }
}
