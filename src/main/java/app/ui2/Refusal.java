/*
 * Event value carrying a refusal text and a drop flag, compared by both fields.
 */
package app.ui2;

public final class Refusal extends EventBase {
    public final boolean drop;
    public final String text;


    public Refusal(String text, boolean drop) {
        this.text = text;
        this.drop = drop;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Refusal) {
            Refusal refused = (Refusal) other;
            // The text must be non-null here and in hashCode, or the call throws a
            // NullPointerException.
            return this.text.equals(refused.text) && this.drop == refused.drop;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.text.hashCode();
        return (result * 31) + Boolean.hashCode(this.drop);
    }

    @Override
    public final String toString() {
        return "Refused(text=" + this.text + ", drop=" + this.drop + ")";
    }
}
