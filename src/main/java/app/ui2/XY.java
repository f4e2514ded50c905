/*
 * Immutable pair of doubles with value equality.
 */
package app.ui2;

public final class XY {
        public final double x;
        public final double y;

        public XY(double d, double d2) {
            this.x = d;
            this.y = d2;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof XY)) {
                return false;
            }
            XY pair = (XY) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
            // and the Double.hashCode used below agrees with it.
            return Double.compare(this.x, pair.x) == 0 && Double.compare(this.y, pair.y) == 0;
        }

        @Override
        public int hashCode() {
            return (Double.hashCode(this.x) * 31) + Double.hashCode(this.y);
        }

        @Override
        public String toString() {
            return "XY(x=" + this.x + ", y=" + this.y + ")";
        }
    }
