/*
 * Turns an Offset into a latitude and longitude Pair and passes it to the Function1 currently held
 * in callbackState. The Offset's distance from half of each int packed in mapView.i0 is divided by
 * zoomExp, then by 111320.0 for latitude or by metersPerPixel for longitude. The y result is
 * subtracted from projection.lat and the x result is added to projection.lon. A haptic pulse plays
 * just before the callback, and both are skipped unless both results are finite.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CameraMoveListener3 implements Function1 {
    public final W0.E_2 mapView;
    public final ModSub projection;
    public final double metersPerPixel;
    public final MutableState callbackState;

    public CameraMoveListener3(W0.E_2 mapView, ModSub projection, double metersPerPixel, MutableState callbackState) {
        this.mapView = mapView;
        this.projection = projection;
        this.metersPerPixel = metersPerPixel;
        this.callbackState = callbackState;
    }

    @Override
    public final Object invoke(Object invoke) {
        Offset offset = (Offset) invoke;
        W0.E_2 mapView = this.mapView;
        long size = mapView.i0;
        // The smaller int is halved with integer division before the subtraction: 900 with b()
        // returning 0 gives (450 - 0) / 300 = 1.5.
        double zoomExp = (Math.min((int) (size >> 32), (int) (size & 0xffffffffL)) / 2 - mapView.b() * 10) / 300.0;
        ModSub projection = this.projection;
        // The low 32 bits of the packed Offset hold y: with zoomExp 1.5 and a y 150 greater than
        // the midpoint, lat falls by 100 / 111320.
        double dLat = projection.lat - (Float.intBitsToFloat((int) (OffsetUtil.packed(offset) & 4294967295L)) - (int) (0xffffffffL & mapView.i0) / 2) / zoomExp / 111320.0;
        double metersPerPixel = this.metersPerPixel;
        double dLon = (Float.intBitsToFloat((int) (OffsetUtil.packed(offset) >> 32)) - (int) (mapView.i0 >> 32) / 2) / zoomExp / metersPerPixel + projection.lon;
        // These checks fail for NaN and infinities, which result when zoomExp is 0, so no pulse or
        // callback happens then.
        if (Math.abs(dLat) <= Double.MAX_VALUE) {
            if (Math.abs(dLon) <= Double.MAX_VALUE) {
                MutableState feedbackLocal = Haptics.feedbackLocal;
                Haptics.playAmbientPulse();
                Lazy lazyValue = ComposeCharts.queueLabels;
                // callbackState must hold a non-null Function1 here, or the invoke below throws.
                Function1 callback = (Function1) this.callbackState.getValue();
                Double latitude = dLat;
                Double longitude = dLon;
                callback.invoke(new Pair(latitude, longitude));
            }
        }
        return Unit.INSTANCE;
    }
}
