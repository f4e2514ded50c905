// Stand-in for MapLibre Android (org.maplibre.android.maps.Style), written for this project.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngQuad;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.CannotAddLayerException;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.HeatmapLayer;
import org.maplibre.android.style.layers.HillshadeLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.CannotAddSourceException;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.ImageSource;
import org.maplibre.android.style.sources.RasterDemSource;
import org.maplibre.android.style.sources.RasterSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.android.style.sources.VectorSource;

/**
 * A loaded map style: its sources, layers (in drawing order) and images, read from the style
 * document and changed by the app.
 */
public class Style {
    private final String uri;
    private final String json;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    final Map<String, Bitmap> images = new HashMap<>();
    boolean fullyLoaded;
    Runnable onChange;

    Style(String uri, String json) {
        this.uri = uri;
        this.json = json;
    }

    public String getUri() {
        return uri;
    }

    public String getJson() {
        return json;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    // Sources

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /**
     * Unlike MapLibre's Style, which throws IllegalStateException when it is used while not fully
     * loaded, no method of this stub checks fullyLoaded.
     */
    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new CannotAddSourceException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
        changed();
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String sourceId) {
        return (T) sources.get(sourceId);
    }

    /** A source that a layer still uses is kept, and false returned. */
    public boolean removeSource(String sourceId) {
        for (Layer layer : layers) {
            if (sourceId.equals(sourceIdOf(layer))) return false;
        }
        Source removed = sources.remove(sourceId);
        if (removed == null) return false;
        removed.setDetached();
        changed();
        return true;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    // Layers

    public void addLayer(Layer layer) {
        checkNewLayer(layer);
        layers.add(layer);
        changed();
    }

    public void addLayerBelow(Layer layer, String below) {
        checkNewLayer(layer);
        layers.add(indexOf(below), layer);
        changed();
    }

    public void addLayerAbove(Layer layer, String above) {
        checkNewLayer(layer);
        layers.add(indexOf(above) + 1, layer);
        changed();
    }

    private void checkNewLayer(Layer layer) {
        if (getLayer(layer.getId()) != null) {
            throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
        }
    }

    private int indexOf(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layerId)) return i;
        }
        throw new CannotAddLayerException("Layer " + layerId + " does not exist");
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String layerId) {
        Layer layer = getLayer(layerId);
        return layer != null && removeLayer(layer);
    }

    public boolean removeLayer(Layer layer) {
        if (!layers.remove(layer)) return false;
        layer.setDetached();
        changed();
        return true;
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }

    // Images

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
        changed();
    }

    /** The source a layer draws, or null for layers without one. */
    static String sourceIdOf(Layer layer) {
        if (layer instanceof SymbolLayer) return ((SymbolLayer) layer).getSourceId();
        if (layer instanceof LineLayer) return ((LineLayer) layer).getSourceId();
        if (layer instanceof FillLayer) return ((FillLayer) layer).getSourceId();
        if (layer instanceof CircleLayer) return ((CircleLayer) layer).getSourceId();
        if (layer instanceof FillExtrusionLayer) return ((FillExtrusionLayer) layer).getSourceId();
        if (layer instanceof HeatmapLayer) return ((HeatmapLayer) layer).getSourceId();
        if (layer instanceof RasterLayer) return ((RasterLayer) layer).getSourceId();
        if (layer instanceof HillshadeLayer) return ((HillshadeLayer) layer).getSourceId();
        return null;
    }

    static Expression filterOf(Layer layer) {
        if (layer instanceof SymbolLayer) return ((SymbolLayer) layer).getFilter();
        if (layer instanceof LineLayer) return ((LineLayer) layer).getFilter();
        if (layer instanceof FillLayer) return ((FillLayer) layer).getFilter();
        if (layer instanceof CircleLayer) return ((CircleLayer) layer).getFilter();
        if (layer instanceof FillExtrusionLayer) return ((FillExtrusionLayer) layer).getFilter();
        if (layer instanceof HeatmapLayer) return ((HeatmapLayer) layer).getFilter();
        return null;
    }

    /** Reads the sources and layers of a style document into this style. */
    void read(String document) throws JSONException {
        JSONObject root = new JSONObject(document);
        JSONObject sourceObjects = root.optJSONObject("sources");
        if (sourceObjects != null) {
            for (Iterator<String> it = sourceObjects.keys(); it.hasNext(); ) {
                String id = it.next();
                Source source = readSource(id, sourceObjects.getJSONObject(id));
                if (source != null) sources.put(id, source);
            }
        }
        JSONArray layerArray = root.optJSONArray("layers");
        if (layerArray != null) {
            for (int i = 0; i < layerArray.length(); i++) {
                Layer layer = readLayer(layerArray.getJSONObject(i));
                if (layer != null && getLayer(layer.getId()) == null) layers.add(layer);
            }
        }
    }

    private static Source readSource(String id, JSONObject spec) throws JSONException {
        String url = spec.optString("url", null);
        JSONArray tiles = spec.optJSONArray("tiles");
        // Only the first entry of tiles is kept, as the source's URL, while MapLibre keeps every
        // tile URL of the source.
        if (url == null && tiles != null && tiles.length() > 0) url = tiles.getString(0);
        switch (spec.optString("type")) {
            case "geojson": {
                Object data = spec.opt("data");
                // A data value that is not a JSON object, such as a URL string, gives an empty
                // source in this stub, whereas MapLibre would load the GeoJSON from that URL.
                return data instanceof JSONObject ? new GeoJsonSource(id, data.toString()) : new GeoJsonSource(id);
            }
            case "vector":
                return new VectorSource(id, url);
            case "raster":
                return new RasterSource(id, url);
            case "raster-dem":
                return new RasterDemSource(id, url);
            case "image": {
                JSONArray c = spec.optJSONArray("coordinates");
                LatLngQuad quad = null;
                if (c != null && c.length() == 4) {
                    quad = new LatLngQuad(corner(c, 0), corner(c, 1), corner(c, 2), corner(c, 3));
                }
                // No picture is fetched: the source gets a null bitmap, while MapLibre loads the
                // image from the source's url.
                return new ImageSource(id, quad, (Bitmap) null);
            }
            default:
                return null;
        }
    }

    private static LatLng corner(JSONArray coordinates, int index) throws JSONException {
        JSONArray lonLat = coordinates.getJSONArray(index);
        return new LatLng(lonLat.getDouble(1), lonLat.getDouble(0));
    }

    private static Layer readLayer(JSONObject spec) throws JSONException {
        String id = spec.getString("id");
        String source = spec.optString("source", null);
        Layer layer;
        switch (spec.optString("type")) {
            case "background": layer = new BackgroundLayer(id); break;
            case "fill": layer = new FillLayer(id, source); break;
            case "line": layer = new LineLayer(id, source); break;
            case "symbol": layer = new SymbolLayer(id, source); break;
            case "circle": layer = new CircleLayer(id, source); break;
            case "fill-extrusion": layer = new FillExtrusionLayer(id, source); break;
            case "heatmap": layer = new HeatmapLayer(id, source); break;
            case "raster": layer = new RasterLayer(id, source); break;
            case "hillshade": layer = new HillshadeLayer(id, source); break;
            default: return null;
        }
        if (spec.has("minzoom")) layer.setMinZoom((float) spec.getDouble("minzoom"));
        if (spec.has("maxzoom")) layer.setMaxZoom((float) spec.getDouble("maxzoom"));
        JSONArray filter = spec.optJSONArray("filter");
        if (filter != null) {
            Expression expression = Expression.raw(filter.toString());
            if (layer instanceof SymbolLayer) ((SymbolLayer) layer).setFilter(expression);
            else if (layer instanceof LineLayer) ((LineLayer) layer).setFilter(expression);
            else if (layer instanceof FillLayer) ((FillLayer) layer).setFilter(expression);
            else if (layer instanceof CircleLayer) ((CircleLayer) layer).setFilter(expression);
            else if (layer instanceof FillExtrusionLayer) ((FillExtrusionLayer) layer).setFilter(expression);
            else if (layer instanceof HeatmapLayer) ((HeatmapLayer) layer).setFilter(expression);
        }
        readProperties(layer, spec.optJSONObject("layout"));
        readProperties(layer, spec.optJSONObject("paint"));
        return layer;
    }

    private static void readProperties(Layer layer, JSONObject properties) throws JSONException {
        if (properties == null) return;
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String name = it.next();
            layer.setProperties(new PropertyValue<>(name, propertyValue(name, properties.get(name))));
        }
    }

    /** Numbers become Float, number arrays Float[], font lists String[], other arrays expressions. */
    private static Object propertyValue(String name, Object value) throws JSONException {
        if (value instanceof Number) return ((Number) value).floatValue();
        if (!(value instanceof JSONArray)) return value == JSONObject.NULL ? null : value;
        JSONArray array = (JSONArray) value;
        boolean numbers = true;
        boolean strings = true;
        for (int i = 0; i < array.length(); i++) {
            numbers &= array.get(i) instanceof Number;
            strings &= array.get(i) instanceof String;
        }
        if (numbers) {
            Float[] out = new Float[array.length()];
            for (int i = 0; i < out.length; i++) out[i] = (float) array.getDouble(i);
            return out;
        }
        if (strings && name.equals("text-font")) {
            String[] out = new String[array.length()];
            for (int i = 0; i < out.length; i++) out[i] = array.getString(i);
            return out;
        }
        return Expression.raw(array.toString());
    }

    /** Where a style comes from: a URI or a JSON document. */
    public static class Builder {
        private String styleUri;
        private String styleJson;

        public Builder() {
        }

        public Builder fromUri(String uri) {
            this.styleUri = uri;
            return this;
        }

        public Builder fromJson(String styleJson) {
            this.styleJson = styleJson;
            return this;
        }

        public String getUri() {
            return styleUri;
        }

        public String getJson() {
            return styleJson;
        }
    }

    /** Told once a style set on the map has loaded. */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
