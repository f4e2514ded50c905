// Stand-in for MapLibre Android (org.maplibre.android.style.layers.HeatmapLayer), written for this project.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/** A HeatmapLayer kept by the style; only its properties are stored. */
public class HeatmapLayer extends Layer {

    public HeatmapLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public HeatmapLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public HeatmapLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
