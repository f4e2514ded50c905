// Stand-in for MapLibre Android (org.maplibre.android.MapLibre), written for this project.
package org.maplibre.android;

import android.content.Context;

/** The library's process-wide entry point; it keeps the application context. */
public final class MapLibre {
    private static MapLibre instance;

    private final Context context;

    private MapLibre(Context context) {
        this.context = context;
    }

    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MapLibre(app != null ? app : context);
        }
        return instance;
    }
}
