/*
 * Immutable wrapper of one box number; equals and hashCode use only that number, so two picks of
 * the same box match.
 */
package app.ui2;

public final class BoxPick extends GameScreensKt {

    public final int box;

    public BoxPick(int i) {
        this.box = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoxPick)) {
            return false;
        }
        return this.box == ((BoxPick) obj).box;
    }

    public final int hashCode() {
        return Integer.hashCode(this.box);
    }

    public final String toString() {
        // BuilderText.append joins the prefix, the box value and the closing parenthesis.
        return BuilderText.append(new StringBuilder("Pick(box="), this.box, ")");
    }
}
