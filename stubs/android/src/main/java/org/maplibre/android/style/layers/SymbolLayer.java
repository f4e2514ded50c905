// Stand-in for MapLibre Android (org.maplibre.android.style.layers.SymbolLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A SymbolLayer kept by the style; only its properties are stored. */
public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /** The icon image set on the layer: a name, an expression, or a null value. */
    public PropertyValue<String> getIconImage() {
        Object value = getRawProperty("icon-image");
        return new PropertyValue<>("icon-image", value instanceof String ? (String) value : null);
    }
}
