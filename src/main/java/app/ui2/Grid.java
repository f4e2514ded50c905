/*
 * Value holder for a grid's column count, row count and cell side, with equality over all three
 * fields.
 */
package app.ui2;

public final class Grid {
    public final int cols;
    public final int rows;
    public final float side;

    public Grid(final float side, final int cols, final int rows) {
        this.cols = cols;
        this.rows = rows;
        this.side = side;
    }

    @Override // java.lang.Object
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Grid)) {
            return false;
        }
        final Grid grid = (Grid) obj;
        final int gridCols = grid.cols;
        if (this.cols != gridCols) {
            return false;
        }
        final int gridRows = grid.rows;
        if (this.rows != gridRows) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.side, grid.side) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the usual 31-multiplier hash: with cols 2 and rows 3 it is (2*31+3)*31 = 2015, plus
        // the hash of side.
        final int hash = Integer.hashCode(this.cols) * 31;
        final int combined = (hash + Integer.hashCode(this.rows)) * 31;
        return Float.hashCode(this.side) + combined;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Grid(cols=" + this.cols + ", rows=" + this.rows + ", side=" + this.side + ")";
    }
}
