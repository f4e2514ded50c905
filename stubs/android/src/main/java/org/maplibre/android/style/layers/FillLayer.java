// Stand-in for MapLibre Android (org.maplibre.android.style.layers.FillLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A FillLayer kept by the style; only its properties are stored. */
public class FillLayer extends Layer {

    public FillLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public FillLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
