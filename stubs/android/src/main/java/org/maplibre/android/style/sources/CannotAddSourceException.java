// Stand-in for MapLibre Android (org.maplibre.android.style.sources.CannotAddSourceException), written for this project.
package org.maplibre.android.style.sources;

/** Thrown when a source id is already taken in the style. */
public class CannotAddSourceException extends RuntimeException {
    public CannotAddSourceException(String message) {
        super(message);
    }
}
