/*
 * Tag value identified by one int: two BoxId objects are equal exactly when their ids match, the
 * hash follows the id, and toString builds text starting with Box(id=.
 */
package app.ui2;

public final class BoxId extends BaseTag {
    public final int id;

    public BoxId(int id) {
        this.id = id;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoxId)) {
            return false;
        }
        BoxId boxId = (BoxId) obj;
        return this.id == boxId.id;
    }

    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    public final String toString() {
        return BuilderText.appendWithSuffix(new StringBuilder("Box(id="), this.id, ")");
    }
}
