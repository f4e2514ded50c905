// Stand-in for MapLibre Android (org.maplibre.android.style.layers.PropertyValue), written for this project.
package org.maplibre.android.style.layers;

import java.util.Arrays;
import java.util.Objects;

import org.maplibre.android.style.expressions.Expression;

/** One style property: its style-spec name (e.g. "icon-opacity") and its value or expression. */
public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isExpression() {
        return value instanceof Expression;
    }

    public Expression getExpression() {
        return isExpression() ? (Expression) value : null;
    }

    public boolean isValue() {
        return !isNull() && !isExpression();
    }

    public T getValue() {
        return isValue() ? value : null;
    }

    @Override
    public String toString() {
        String text = value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
        return String.format("%s: %s", name, text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyValue)) return false;
        PropertyValue<?> other = (PropertyValue<?>) o;
        return Objects.equals(name, other.name) && Objects.deepEquals(value, other.value);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(name) + (value instanceof Object[] ? Arrays.deepHashCode((Object[]) value) : Objects.hashCode(value));
    }
}
