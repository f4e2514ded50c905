/*
 * Value object of an id, a name, a path list and a bypass set. equals, hashCode and toString all
 * use the four fields in the same order. equals and hashCode call methods on each field, so a null
 * field makes them throw.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Set;

public final class SetGlyph {
    public final String id;
    public final String name;
    public final ArrayList path;
    /**
     * Declared as Object but filled from a Set, so equality follows Set.equals, which ignores
     * element order.
     */
    public final Object bypass;

    public SetGlyph(String id, String name, ArrayList path, Set bypass) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.bypass = bypass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SetGlyph) {
                SetGlyph other = (SetGlyph) obj;
                String otherId = other.id;
                // Fields are compared in order and the check stops at the first mismatch; path is
                // compared as a list, so element order matters there.
                if (this.id.equals(otherId) && this.name.equals(other.name) && this.path.equals(other.path) && this.bypass.equals(other.bypass)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds id, name, path and bypass with multiplier 31, covering the same fields that equals
        // compares.
        int h = (this.id.hashCode() * 31 + this.name.hashCode()) * 31;
        return this.bypass.hashCode() + ((this.path.hashCode() + h) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SetGlyph(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", bypass=");
        return sb.append(this.bypass).append(")").toString();
    }
}
