/*
 * Groups three arrays into a single holder. The arrays are stored exactly as given, so a caller
 * that changes one of them changes this object's contents.
 */
package app.ui2;

public final class TableData {
   public final int[] ints;
   public final double[] doubles;
   public final String[] strings;

   public TableData(int[] ints, double[] doubles, String[] strings) {
      this.ints = ints;
      this.doubles = doubles;
      this.strings = strings;
   }
}
