// Stand-in for MapLibre Android (org.maplibre.android.style.layers.BackgroundLayer), written for this project.
package org.maplibre.android.style.layers;

/** A BackgroundLayer kept by the style; only its properties are stored. */
public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId);
    }

    public BackgroundLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /** The opacity set on the layer (1 when unset), or a null value when it is an expression. */
    public PropertyValue<Float> getBackgroundOpacity() {
        Object value = getRawProperty("background-opacity");
        if (value == null) return new PropertyValue<>("background-opacity", 1.0f);
        return new PropertyValue<>("background-opacity", value instanceof Number ? ((Number) value).floatValue() : null);
    }

    /** The colour set on the layer as an ARGB int (black when unset); throws for an expression. */
    public int getBackgroundColorAsInt() {
        Object value = getRawProperty("background-color");
        if (value == null) return 0xFF000000;
        if (!(value instanceof String)) {
            throw new RuntimeException("background-color is not a color value");
        }
        return StyleColor.parse((String) value);
    }
}
