// Stand-in for MapLibre Android (org.maplibre.android.style.sources.Source), written for this project.
package org.maplibre.android.style.sources;

/** A style source, known by its id. */
public abstract class Source {
    private final String id;
    private boolean detached;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Marks the source as no longer part of a style. */
    public void setDetached() {
        detached = true;
    }

    protected boolean isDetached() {
        return detached;
    }
}
