/*
 * An immutable value describing a shape by width, height, anode count, base and two flags. equals
 * compares all six fields, using Float.compare for the sizes, so two NaN widths count as equal.
 */
package app.ui2;

public final class Shape {
    public final float width;
    public final float height;
    public final int anodeCount;
    public final MaterialKind base;
    public final boolean cap;
    public final boolean eye;
    public Shape(float w, float h, int anodes, MaterialKind base, boolean cap, boolean eye) {
        this.width = w;
        this.height = h;
        this.anodeCount = anodes;
        this.base = base;
        this.cap = cap;
        this.eye = eye;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Shape)) return false;
        Shape other = (Shape)o;
        if (Float.compare(this.width, other.width) != 0) return false;
        if (Float.compare(this.height, other.height) != 0) return false;
        if (this.anodeCount != other.anodeCount) return false;
        if (this.base != other.base) return false;
        if (this.cap != other.cap) return false;
        if (this.eye != other.eye) return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Each field is folded in as result times 31 plus its hash, giving ((((h(w)*31 + h(h))*31
        // + h(anodes))*31 + h(base))*31 + h(cap))*31 + h(eye).
        int result = Float.hashCode(this.width) * 31;
        result = (result + Float.hashCode(this.height)) * 31;
        result = (result + Integer.hashCode(this.anodeCount)) * 31;
        // base must not be null here because its hashCode is called directly, even though equals
        // accepts two null bases. Boolean.hashCode gives 1231 for true and 1237 for false.
        result = ((this.base.hashCode() + result) * 31 + Boolean.hashCode(this.cap)) * 31;
        result = Boolean.hashCode(this.eye) + result;
        return result;
    }
    @Override
    public String toString() {
        return new StringBuilder("Shape(w=").append(this.width).append(", h=").append(this.height)
                .append(", anodes=").append(this.anodeCount).append(", base=").append(this.base).append(", cap=").append(this.cap)
                .append(", eye=").append(this.eye).append(")").toString();
    }
}
