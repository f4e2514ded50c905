// Stand-in for MapLibre Android (org.maplibre.android.style.layers.LineLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A LineLayer kept by the style; only its properties are stored. */
public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public LineLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
