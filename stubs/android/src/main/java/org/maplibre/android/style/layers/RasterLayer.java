// Stand-in for MapLibre Android (org.maplibre.android.style.layers.RasterLayer), written for this project.
package org.maplibre.android.style.layers;

/** A RasterLayer kept by the style; only its properties are stored. */
public class RasterLayer extends Layer {

    public RasterLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public RasterLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
