/*
 * Immutable value pairing an on flag with a minimum level, compared by both fields.
 */
package app.ui2;

public final class RecursionInfo {

    public final boolean on;
    public final int minLevel;

    public RecursionInfo(int minLevel, boolean on) {
        this.on = on;
        this.minLevel = minLevel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecursionInfo)) {
            return false;
        }
        RecursionInfo recursionInfo = (RecursionInfo) obj;
        return this.on == recursionInfo.on && this.minLevel == recursionInfo.minLevel;
    }

    @Override
    public final int hashCode() {
        // The hash is minLevel's hash plus 31 times the flag's hash, so equal objects hash alike.
        // minLevel 2 with on false gives 2 + 31 * 1237 = 38349.
        return Integer.hashCode(this.minLevel) + (Boolean.hashCode(this.on) * 31);
    }

    @Override
    public final String toString() {
        return "RecursionInfo(on=" + this.on + ", minLevel=" + this.minLevel + ")";
    }
}
