/*
 * Value key holding two flags and a list, with structural equality so that keys built from equal
 * inputs match in hash maps and sets. looks must be non-null, since equals and hashCode call it
 * directly. The list itself stays mutable, so changing it while the key sits in a hash map changes
 * its hash and the entry can no longer be found.
 */
package app.ui2;

import java.util.ArrayList;

public final class LampsKey {

    public final boolean on;
    public final boolean light;
    public final ArrayList looks;

    public LampsKey(boolean on, boolean light, ArrayList looks) {
        this.on = on;
        this.light = light;
        this.looks = looks;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LampsKey)) {
            return false;
        }
        LampsKey that = (LampsKey) other;
        if (this.on != that.on) {
            return false;
        }
        if (this.light != that.light) {
            return false;
        }
        return this.looks.equals(that.looks);
    }

    public final int hashCode() {
        // Example: on true, light false and an empty looks give (1231 times 31 plus 1237) times 31
        // plus 1, which is 1221339.
        int i = Boolean.hashCode(this.on) * 31;
        int result = (i + Boolean.hashCode(this.light)) * 31;
        result = this.looks.hashCode() + result;
        return result;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LampsKey(on=");
        sb.append(this.on);
        sb.append(", light=");
        sb.append(this.light);
        sb.append(", looks=");
        sb.append(this.looks);
        sb.append(")");
        String s = sb.toString();
        return s;
    }
}
