// Stand-in for MapLibre Android (org.maplibre.android.style.layers.CustomLayer), written for this project.
package org.maplibre.android.style.layers;

/** A layer drawn by native host code; the stand-in keeps only its id and host handle. */
public class CustomLayer extends Layer {
    private final long host;

    public CustomLayer(String id, long host) {
        super(id);
        this.host = host;
    }

    /** Asks for a new frame of the layer; the stand-in has no renderer, so nothing is drawn. */
    public void update() {
    }
}
