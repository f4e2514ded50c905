// Stand-in for MapLibre Android (org.maplibre.android.style.layers.CircleLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A CircleLayer kept by the style; only its properties are stored. */
public class CircleLayer extends Layer {

    public CircleLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public CircleLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
