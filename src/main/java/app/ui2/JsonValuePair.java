/*
 * Immutable pair of a JSONObject and a double value.
 */
package app.ui2;

import org.json.JSONObject;

public final class JsonValuePair {
    public final JSONObject json;
    public final double value;

    public JsonValuePair(JSONObject jSONObject, double d) {
        this.json = jSONObject;
        this.value = d;
    }
}
