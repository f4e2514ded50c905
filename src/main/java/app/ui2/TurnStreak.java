/*
 * Immutable value holding a streak count, a maximum, a turn number and two flags. equals, hashCode
 * and toString each cover all five fields, so two instances with matching fields are
 * interchangeable as map keys.
 */
package app.ui2;

public final class TurnStreak {
    public final int max;
    public final int n;
    public final boolean atRisk;
    public final int turn;
    public final boolean thisTurn;

    /**
     * Argument order is n, max, turn, thisTurn, atRisk, which differs from the field declarations
     * and from toString.
     */
    public TurnStreak(int n, int max, int turn, boolean thisTurn, boolean atRisk) {
        this.n = n;
        this.max = max;
        this.thisTurn = thisTurn;
        this.atRisk = atRisk;
        this.turn = turn;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TurnStreak)) {
            return false;
        }
        TurnStreak other = (TurnStreak) obj;
        return this.n == other.n && this.max == other.max && this.thisTurn == other.thisTurn && this.atRisk == other.atRisk && this.turn == other.turn;
    }

    public final int hashCode() {
        int i = Integer.hashCode(this.n) * 31;
        // Fields are folded with 31 in the order n, max, thisTurn, atRisk, turn. For n=1, max=2,
        // turn=3 and both flags false, this gives 31, then 2260, then 71297, and finally 2210210.
        return Integer.hashCode(this.turn) + (((i + Integer.hashCode(this.max)) * 31 + Boolean.hashCode(this.thisTurn)) * 31 + Boolean.hashCode(this.atRisk)) * 31;
    }

    public final String toString() {
        // The builder is passed together with turn and ")" to BuilderText.appendAndClose to finish
        // the text.
        return BuilderText.appendAndClose(new StringBuilder("TurnStreak(n=").append(this.n).append(", max=").append(this.max).append(", thisTurn=").append(this.thisTurn).append(", atRisk=").append(this.atRisk).append(", turn="), this.turn, ")");
    }
}
