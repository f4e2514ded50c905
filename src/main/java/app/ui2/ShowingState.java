/*
 * An AnswerState carrying one index, with equality and hashing based only on that index, so two
 * ShowingState objects with the same index are equal and hash alike.
 */
package app.ui2;

public final class ShowingState extends AnswerState {
    public final int index;

    public ShowingState(final int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShowingState)) {
            return false;
        } else {
            final ShowingState showingState = (ShowingState) other;
            return this.index == showingState.index;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        // Renders the index inside the label, for example Showing(i=2).
        return BuilderText.appendIntAndBuild(new StringBuilder("Showing(i="), this.index, ")");
    }
}
