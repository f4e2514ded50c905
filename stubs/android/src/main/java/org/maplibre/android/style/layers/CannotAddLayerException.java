// Stand-in for MapLibre Android (org.maplibre.android.style.layers.CannotAddLayerException), written for this project.
package org.maplibre.android.style.layers;

/** Thrown when a layer id is taken or the layer named as anchor is missing. */
public class CannotAddLayerException extends RuntimeException {
    public CannotAddLayerException(String message) {
        super(message);
    }
}
