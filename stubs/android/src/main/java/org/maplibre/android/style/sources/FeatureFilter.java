// Stand-in for MapLibre Android: evaluates simple layer filters on features, written for this project.
package org.maplibre.android.style.sources;

import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.geojson.Feature;

/**
 * Evaluates the filter forms a style commonly uses (comparisons, all/any/!, has, get, in, case,
 * coalesce, literals). An operator it does not know counts as passing.
 */
final class FeatureFilter {
    private static final Object UNKNOWN = new Object();

    private FeatureFilter() {
    }

    static boolean matches(Expression filter, Feature feature) {
        Object result = eval(filter.toArray(), feature);
        return result == UNKNOWN || Boolean.TRUE.equals(result);
    }

    private static Object eval(Object node, Feature feature) {
        if (!(node instanceof Object[])) return node;
        Object[] a = (Object[]) node;
        if (a.length == 0 || !(a[0] instanceof String)) return node;
        String op = (String) a[0];
        switch (op) {
            case "literal":
                return a.length > 1 ? a[1] : null;
            case "get":
                return property(feature, eval(a[1], feature));
            case "has":
                return feature.hasProperty(String.valueOf(eval(a[1], feature)));
            case "!has":
                return !feature.hasProperty(String.valueOf(eval(a[1], feature)));
            case "!": {
                Object v = eval(a[1], feature);
                return v == UNKNOWN ? UNKNOWN : !Boolean.TRUE.equals(v);
            }
            case "all":
                for (int i = 1; i < a.length; i++) {
                    Object v = eval(a[i], feature);
                    if (v != UNKNOWN && !Boolean.TRUE.equals(v)) return false;
                }
                return true;
            case "any":
                for (int i = 1; i < a.length; i++) {
                    Object v = eval(a[i], feature);
                    if (v == UNKNOWN || Boolean.TRUE.equals(v)) return true;
                }
                return false;
            case "==": case "!=": case "<": case "<=": case ">": case ">=": {
                Object l = legacyOperand(a[1], feature);
                Object r = eval(a[2], feature);
                if (l == UNKNOWN || r == UNKNOWN) return UNKNOWN;
                return compare(op, l, r);
            }
            case "in": case "!in": {
                boolean found = false;
                if (a[1] instanceof String && (a.length != 3 || !(a[2] instanceof Object[]))) {
                    // Legacy form: ["in", key, value, value, ...].
                    Object needle = property(feature, a[1]);
                    for (int i = 2; i < a.length; i++) found |= equal(needle, eval(a[i], feature));
                } else if (a.length == 3) {
                    Object needle = eval(a[1], feature);
                    Object hay = eval(a[2], feature);
                    if (needle == UNKNOWN || hay == UNKNOWN) return UNKNOWN;
                    if (hay instanceof Object[]) {
                        for (Object o : (Object[]) hay) found |= equal(needle, o);
                    } else if (hay instanceof String && needle != null) {
                        found = ((String) hay).contains(String.valueOf(needle));
                    }
                }
                return op.equals("in") == found;
            }
            case "case":
                for (int i = 1; i + 1 < a.length; i += 2) {
                    if (Boolean.TRUE.equals(eval(a[i], feature))) return eval(a[i + 1], feature);
                }
                return eval(a[a.length - 1], feature);
            case "coalesce":
                for (int i = 1; i < a.length; i++) {
                    Object v = eval(a[i], feature);
                    if (v != null) return v;
                }
                return null;
            default:
                // MapLibre does not treat an unknown operator as passing. It refuses to parse such
                // a filter expression.
                return UNKNOWN;
        }
    }

    /** In legacy filters the first operand is a bare property name. */
    private static Object legacyOperand(Object operand, Feature feature) {
        // A string first operand is always read as a property name here, even in expression form
        // such as ["==", "x", ["get", "y"]]. In that form MapLibre compares the literal string
        // "x".
        if (operand instanceof String) return property(feature, operand);
        return eval(operand, feature);
    }

    private static Object property(Feature feature, Object key) {
        if (key == UNKNOWN || key == null) return UNKNOWN;
        if ("$id".equals(key)) return feature.id();
        // This gives the geometry's own type, so MultiPoint, MultiLineString and MultiPolygon come
        // back as they are. MapLibre's legacy $type yields only Point, LineString or Polygon.
        if ("$type".equals(key)) return feature.geometry() == null ? null : feature.geometry().type();
        JsonElement element = feature.getProperty(String.valueOf(key));
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return p.getAsDouble();
            return p.getAsString();
        }
        return element.toString();
    }

    private static boolean equal(Object l, Object r) {
        if (l instanceof Number && r instanceof Number) {
            return ((Number) l).doubleValue() == ((Number) r).doubleValue();
        }
        return Objects.equals(l, r);
    }

    private static Object compare(String op, Object l, Object r) {
        if (op.equals("==")) return equal(l, r);
        if (op.equals("!=")) return !equal(l, r);
        int c;
        if (l instanceof Number && r instanceof Number) {
            c = Double.compare(((Number) l).doubleValue(), ((Number) r).doubleValue());
        } else if (l instanceof String && r instanceof String) {
            c = ((String) l).compareTo((String) r);
        } else {
            return false;
        }
        switch (op) {
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            default: return c >= 0;
        }
    }
}
