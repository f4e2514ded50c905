// Stand-in for MapLibre Android (org.maplibre.android.style.layers.HillshadeLayer), written for this project.
package org.maplibre.android.style.layers;

/** A HillshadeLayer kept by the style; only its properties are stored. */
public class HillshadeLayer extends Layer {

    public HillshadeLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public HillshadeLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
