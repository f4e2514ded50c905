// Stand-in for MapLibre Android (org.maplibre.android.style.sources.VectorSource), written for this project.
package org.maplibre.android.style.sources;

/** A tiled source named in a style; no tiles are loaded. */
public class VectorSource extends Source {
    private final String uri;

    public VectorSource(String id, String uri) {
        super(id);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
