package app.ui2;

import org.json.JSONObject;

/**
 * Pairs a key with its JSON object, both stored as given.
 */
public final class JsonPayload {

    public final String key;

    public final JSONObject payload;

    public JsonPayload(String str, JSONObject jSONObject) {
        this.key = str;
        this.payload = jSONObject;
    }

    /** The JSON object, under the name the map style code reads. */
    public JSONObject getJson() {
        return this.payload;
    }
}
