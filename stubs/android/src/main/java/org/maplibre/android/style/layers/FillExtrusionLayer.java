// Stand-in for MapLibre Android (org.maplibre.android.style.layers.FillExtrusionLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A FillExtrusionLayer kept by the style; only its properties are stored. */
public class FillExtrusionLayer extends Layer {

    public FillExtrusionLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public FillExtrusionLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public FillExtrusionLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
