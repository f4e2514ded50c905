/*
 * Immutable holder of three int values, col, glow and core, with value equality, hashing and a
 * readable string over all three.
 */
package app.ui2;

public final class Ink {
    public final int core;
    public final int glow;
    public final int col;

    public Ink(int col, int glow, int core) {
        this.col = col;
        this.glow = glow;
        this.core = core;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ink)) {
            return false;
        }
        Ink ink = (Ink) obj;
        return this.col == ink.col && this.glow == ink.glow && this.core == ink.core;
    }

    public final int hashCode() {
        // Combines col, glow and core in that order with factor 31, over the same fields equals
        // compares; col=1, glow=2, core=3 gives (1*31+2)*31+3 = 1026.
        return Integer.hashCode(this.core) + (Integer.hashCode(this.col) * 31 + Integer.hashCode(this.glow)) * 31;
    }

    public final String toString() {
        return TextFormat.finish(new StringBuilder("Ink(col=").append(this.col).append(", glow=").append(this.glow).append(", core="), this.core, ")");
    }
}
