/*
 * SendOutcome variant carrying the numeric id of a sent item. It is compared, hashed and printed
 * by that id alone, e.g. id 7 prints as Sent(id=7).
 */
package app.ui2;

public final class SentResult extends SendOutcome {
    public final int sentId;

    public SentResult(int i) {
        this.sentId = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SentResult)) {
            return false;
        }
        return this.sentId == ((SentResult) obj).sentId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.sentId);
    }

    @Override
    public final String toString() {
        return BuilderText.appendInt(new StringBuilder("Sent(id="), this.sentId, ")");
    }
}
