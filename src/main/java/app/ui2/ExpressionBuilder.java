/*
 * Builds nested JSON arrays in which the first element names an operator and the rest are its
 * operands, such as ["get", "t0"] reading a property. The helpers read the properties t0, c, k, d,
 * wR and wn and compose into larger expressions. For example, progress wraps sinceStart.
 * toJsonArray is the one constructor they all share. flickerIntensity is a plain numeric function
 * alongside them.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import org.json.JSONArray;

public abstract class ExpressionBuilder {

    /**
     * A fixed list of four divisors. The static block below walks it to compute 64 divided by each
     * value.
     */
    public static final List divisors = CollectionsKt.listOf(new Integer[]{4, 6, 9, 13});

    static {
        // Frequencies derived from the divisors; the list is built but not kept.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(divisors, 10));
        Iterator it = divisors.iterator();
        while (it.hasNext()) {
            arrayList.add(Double.valueOf(64.0d / ((Number) it.next()).intValue()));
        }
    }

    public static JSONArray sinceStart(double time) {
        // Evaluates to the given time minus the property t0. For example, time 15 and t0 10 give
        // 5.
        return toJsonArray("-", time, toJsonArray("get", "t0"));
    }

    public static JSONArray colorProperty() {
        // Converts the property c to a colour value.
        return toJsonArray("to-color", toJsonArray("get", "c"));
    }

    /**
     * Appends the arguments in order, and a JSONArray argument is added as a single nested
     * element, so call nesting becomes array nesting. No arguments give an empty array.
     */
    public static JSONArray toJsonArray(Object... objects) {
        JSONArray jSONArray = new JSONArray();
        int i3 = 0;
        while (true) {
            int length = objects.length;
            if (i3 >= length) {
                return jSONArray;
            }
            jSONArray.put(objects[i3]);
            i3++;
        }
    }

    // Mostly a dim wave, with a short full-brightness flash once per cycle.
    public static double flickerIntensity(double seed, double time) {
        // The product of the two sines lies in [-1, 1], so wave lies in [0, 1] and the dim result
        // in [0, 0.35].
        double sin = Math.sin(3 * time + 45.9 * seed);
        double wave = Math.sin(5 * time + 74.8 * seed) * sin * 0.5 + 0.5;
        // With seed 0 and time 0 the sum is 0, below 0.008, so the result is 1.0. Java's % keeps
        // the sign of a negative sum, and any negative sum also passes this test.
        if ((time * 0.159 + seed / 12) % 1 < 0.008) {
            return 1.0;
        }
        return wave * 0.35;
    }

    public static JSONArray kindFilter(LayerKind kind) {
        // A filter that is true when the property k equals the kind's code.
        return toJsonArray("==", toJsonArray("get", "k"), kind.code);
    }

    // Fraction of the duration "d" elapsed since the start time, clamped to [0, 1].
    public static JSONArray progress(double time) {
        // For example, time 15, t0 10 and d 10 give 5/10 = 0.5. Time 30 gives 2, which is cut down
        // to 1, and time 5 gives -0.5, which is raised to 0.
        return toJsonArray("max", 0, toJsonArray("min", 1, toJsonArray("/", sinceStart(time), toJsonArray("get", "d"))));
    }

    public static JSONArray ringWidth(int index) {
        Integer base = 4;
        JSONArray range = toJsonArray("-", toJsonArray("get", "wR"), base);
        // index + 1 is sent as a double, so the share stays fractional. For index 0 with wn 3 it
        // is 1/(3+1) = 0.25.
        JSONArray share = toJsonArray("/", (double) (index + 1), toJsonArray("+", toJsonArray("get", "wn"), 1));
        // The width is 4 + (wR - 4) * (index + 1) / (wn + 1). For example, wR 12, wn 3 and index 0
        // give 4 + 8 * 0.25 = 6, and index 3 gives 12.
        return toJsonArray("+", base, toJsonArray("*", range, share));
    }
}
