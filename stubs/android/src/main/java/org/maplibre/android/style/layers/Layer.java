// Stand-in for MapLibre Android (org.maplibre.android.style.layers.Layer), written for this project.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.style.expressions.Expression;

/**
 * A style layer: its id, the properties set on it (keyed by style-spec name), its zoom range and,
 * for layers that draw a source, the source id and filter. Nothing is drawn.
 */
public abstract class Layer {
    private final String id;
    protected String sourceId;
    protected Expression filter;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private float minZoom = 0f;
    private float maxZoom = 24f;
    private boolean detached;

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property.value);
        }
    }

    /** The value set for a style-spec property name, or null. */
    protected Object getRawProperty(String name) {
        return properties.get(name);
    }

    public PropertyValue<String> getVisibility() {
        Object value = properties.get("visibility");
        return new PropertyValue<>("visibility", value instanceof String ? (String) value : Property.VISIBLE);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(float zoom) {
        this.minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        this.maxZoom = zoom;
    }

    public void setDetached() {
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }
}
