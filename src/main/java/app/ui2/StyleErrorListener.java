/*
 * MapLibre listener that, when the map fails to load, passes the failure message to AppLog.log
 * with the prefix "map style: " and the controller's game.
 */
package app.ui2;

import org.maplibre.android.maps.MapView;

public final class StyleErrorListener implements MapView.OnDidFailLoadingMapListener {
    public final MapController $settings;

    public StyleErrorListener(MapController mapController) {
        this.$settings = mapController;
    }

    @Override // org.maplibre.android.maps.MapView.OnDidFailLoadingMapListener
    public final void onDidFailLoadingMap(String str) {
        AppLog.log("map style: ", str, this.$settings.getGame());
    }
}
