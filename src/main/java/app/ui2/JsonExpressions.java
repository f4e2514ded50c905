/*
 * Shrinks the numbers inside map-style JSON expressions by a factor below one. It descends into
 * step, case, interpolate and match arrays and wraps any other array in a multiplication. For
 * those four forms, a per-expression index predicate decides which elements are scaled recursively
 * and which are copied as they are.
 */
package app.ui2;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import org.json.JSONArray;
import kotlin.collections.SetsKt;

public abstract class JsonExpressions {
    /**
     * Ten fixed action names, held as a read-only set.
     */
    public static final Set keywords = SetsKt.setOf(new String[]{"hack", "glyph_start", "deploy", "link", "recharge", "recharge_remote", "mod", "fire", "rewrite", "upgrade"});

    public static Object scaleExpression(Object obj, double d) {
        try {
            // A factor of 1 or more returns the input itself, so this method only ever reduces
            // values; for example 3 with d = 2 stays 3.
            if (d >= 1.0d) {
                return obj;
            }
            if (obj instanceof Number) {
                // Numbers come back as Double, so 10 with d = 0.5 gives 5.0.
                return Double.valueOf(((Number) obj).doubleValue() * d);
            }
            if (!(obj instanceof JSONArray)) {
                return obj;
            }
            JSONArray jSONArray = (JSONArray) obj;
            if (jSONArray.length() == 0) {
                return obj;
            }
            // The first element names the operator, and an unrecognised name leaves indexFilter
            // null.
            String strOptString = jSONArray.optString(0);
            Function1 indexFilter = null;
            if (strOptString != null) {
                switch (strOptString) {
                    case "step":
                        indexFilter = new R4.n_2(25);
                        break;
                    case "case":
                        indexFilter = new JsonIndexPredicate(0, obj);
                        break;
                    case "interpolate":
                        indexFilter = new R4.n_2(24);
                        break;
                    case "match":
                        indexFilter = new JsonIndexPredicate(1, obj);
                        break;
                }
            }
            if (indexFilter == null) {
                // Other arrays become a multiply expression, so ["get", "w"] with 0.5 turns into
                // ["*", ["get", "w"], 0.5].
                return new JSONArray().put("*").put(obj).put(d);
            }
            JSONArray jSONArray2 = new JSONArray();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // Builds a new array of the same length, recursing only at indices where the
                // predicate returns true; the input array is left unmodified.
                jSONArray2.put(((Boolean) indexFilter.invoke(Integer.valueOf(i))).booleanValue() ? scaleExpression(jSONArray.opt(i), d) : jSONArray.opt(i));
            }
            return jSONArray2;
        } catch (Throwable th) {
            // Any throwable, checked or unchecked, leaves unchanged through rethrow.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
