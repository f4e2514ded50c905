/*
 * Immutable value that holds an id and two lists, res and enl, and compares by value.
 */
package app.ui2;

import java.util.List;

public final class MuPrev {
    public final int id;
    public final Object res;
    public final Object enl;

    public MuPrev(int i, List list, List list2) {
        this.id = i;
        this.res = list;
        this.enl = list2;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the ids match and both lists are equal by equals; an argument that is not a
        // MuPrev, null included, gives false.
        return this != obj ? (obj instanceof MuPrev) && this.id == ((MuPrev) obj).id && this.res.equals(((MuPrev) obj).res) && this.enl.equals(((MuPrev) obj).enl) : true;
    }

    @Override
    public final int hashCode() {
        // Folds id, res and enl with the multiplier 31, so objects equal under equals get the same
        // hash.
        return (Integer.hashCode(this.id) * 31 + this.res.hashCode()) * 31 + this.enl.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MuPrev(id=");
        sb.append(this.id);
        sb.append(", res=");
        sb.append(this.res);
        sb.append(", enl=");
        return sb.append(this.enl).append(")").toString();
    }
}
