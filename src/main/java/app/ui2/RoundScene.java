/*
 * Value type for five ints with field-by-field equality, a 31-multiplier hash and a readable
 * toString, so equal scenes compare and hash the same.
 */
package app.ui2;

public final class RoundScene {

    public final int from;
    public final int to;
    public final int n;
    public final int apFrom;
    public final int xmFrom;

    public RoundScene(int from, int to, int n, int apFrom, int xmFrom) {
        this.from = from;
        this.to = to;
        this.n = n;
        this.apFrom = apFrom;
        this.xmFrom = xmFrom;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoundScene)) {
            return false;
        }
        RoundScene that = (RoundScene) other;
        if (this.from != that.from) {
            return false;
        }
        if (this.to != that.to) {
            return false;
        }
        if (this.n != that.n) {
            return false;
        }
        if (this.apFrom != that.apFrom) {
            return false;
        }
        return this.xmFrom == that.xmFrom;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so fields 1, 2, 3, 0, 0 give
        // ((1*31+2)*31+3)*31*31, which is 985986. Large values wrap on int overflow, which hashing
        // tolerates.
        int result = Integer.hashCode(this.from) * 31;
        result = (result + Integer.hashCode(this.to)) * 31;
        result = (result + Integer.hashCode(this.n)) * 31;
        result = (result + Integer.hashCode(this.apFrom)) * 31;
        result = Integer.hashCode(this.xmFrom) + result;
        return result;
    }

    public final String toString() {
        // Builds the text up to the xmFrom label, then hands it with xmFrom and the closing
        // parenthesis to BuilderText.b for the result.
        StringBuilder sb = new StringBuilder("RoundScene(from=");
        sb.append(this.from);
        sb.append(", to=");
        sb.append(this.to);
        sb.append(", n=");
        sb.append(this.n);
        sb.append(", apFrom=");
        sb.append(this.apFrom);
        sb.append(", xmFrom=");
        return BuilderText.b(sb, this.xmFrom, ")");
    }
}
