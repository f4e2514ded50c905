// Stand-in for MapLibre Android (org.maplibre.android.style.sources.RasterDemSource), written for this project.
package org.maplibre.android.style.sources;

/** A tiled source named in a style; no tiles are loaded. */
public class RasterDemSource extends Source {
    private final String uri;

    public RasterDemSource(String id, String uri) {
        super(id);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
