// Stand-in for MapLibre Android (org.maplibre.android.style.sources.ImageSource), written for this project.
package org.maplibre.android.style.sources;

import android.graphics.Bitmap;

import org.maplibre.android.geometry.LatLngQuad;

/** An image placed on four corners; the stand-in keeps the bitmap and the corners. */
public class ImageSource extends Source {
    private LatLngQuad coordinates;
    private Bitmap bitmap;

    public ImageSource(String id, LatLngQuad coordinates, Bitmap bitmap) {
        super(id);
        this.coordinates = coordinates;
        this.bitmap = bitmap;
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCoordinates(LatLngQuad latLngQuad) {
        this.coordinates = latLngQuad;
    }
}
