/*
 * Immutable wrapper around one int id with value semantics: equality and hash depend only on the
 * id, and toString builds its text from the prefix Box(id=, the id and a closing parenthesis.
 */
package app.ui2;

public final class BoxedId extends GameScreensKt {
    public final int boxedId;

    public BoxedId(int i) {
        this.boxedId = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so only another BoxedId can pass this check.
        if (!(obj instanceof BoxedId)) {
            return false;
        }
        if (this.boxedId == ((BoxedId) obj).boxedId) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Integer.hashCode(this.boxedId);
    }

    public final String toString() {
        return BuilderText.appendIntAndSuffix(new StringBuilder("Box(id="), this.boxedId, ")");
    }
}
