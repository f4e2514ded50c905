/*
 * Value type wrapping a RanetsHolder: equality delegates to the holder's equals, while the hash
 * comes from the holder's value field.
 */
package app.ui2;

public final class MapBrowseState {
    public final RanetsHolder state;

    public MapBrowseState(RanetsHolder ranetsHolder) {
        this.state = ranetsHolder;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof MapBrowseState) && this.state.equals(((MapBrowseState) obj).state);
        }
        return true;
    }

    public final int hashCode() {
        // A null holder or a null value throws NullPointerException here.
        return this.state.value.hashCode();
    }

    public final String toString() {
        return "MapBrowse(back=" + this.state + ")";
    }
}
