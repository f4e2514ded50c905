// Stand-in for MapLibre Android (org.maplibre.android.style.sources.GeoJsonSource), written for this project.
package org.maplibre.android.style.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;

/**
 * A source of GeoJSON text. The text is kept and read into features (MapLibre's own geojson
 * module) when they are queried; feature states are kept per feature id.
 */
public class GeoJsonSource extends Source {
    private String geoJson;
    private List<Feature> features;
    private final Map<String, JsonObject> featureStates = new HashMap<>();

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, String geoJson) {
        super(id);
        this.geoJson = geoJson;
    }

    public void setGeoJson(String json) {
        synchronized (this) {
            this.geoJson = json;
            this.features = null;
        }
    }

    public String getUrl() {
        return null;
    }

    /**
     * Merges the given keys into the feature's state. Returns false once the source has left its
     * style. (This member is part of newer MapLibre releases than 11.8.0.)
     */
    public boolean setFeatureState(String featureId, JsonObject state) {
        if (isDetached()) return false;
        synchronized (featureStates) {
            JsonObject current = featureStates.get(featureId);
            if (current == null) {
                current = new JsonObject();
                featureStates.put(featureId, current);
            }
            for (Map.Entry<String, JsonElement> entry : state.entrySet()) {
                current.add(entry.getKey(), entry.getValue());
            }
        }
        return true;
    }

    /** The source's features that pass the filter (all of them for a null filter). */
    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> all = parsed();
        if (filter == null) return new ArrayList<>(all);
        List<Feature> out = new ArrayList<>();
        for (Feature feature : all) {
            if (FeatureFilter.matches(filter, feature)) out.add(feature);
        }
        return out;
    }

    private synchronized List<Feature> parsed() {
        if (features == null) {
            features = Collections.emptyList();
            if (geoJson != null && !geoJson.isEmpty()) {
                try {
                    String type = new JSONObject(geoJson).optString("type");
                    if ("FeatureCollection".equals(type)) {
                        List<Feature> list = FeatureCollection.fromJson(geoJson).features();
                        if (list != null) features = list;
                    } else if ("Feature".equals(type)) {
                        features = Collections.singletonList(Feature.fromJson(geoJson));
                    }
                } catch (Exception e) {
                    features = Collections.emptyList();
                }
            }
        }
        return features;
    }
}
