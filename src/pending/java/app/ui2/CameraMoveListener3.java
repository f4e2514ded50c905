package app.ui2;

public final class CameraMoveListener3 implements K4.c_2 {
    public final W0.E_2 mapView;
    public final ModSub projection;
    public final double metersPerPixel;
    public final s0.U_2 callbackState;

    public CameraMoveListener3(W0.E_2 mapView, ModSub projection, double metersPerPixel, s0.U_2 callbackState) {
        this.mapView = mapView;
        this.projection = projection;
        this.metersPerPixel = metersPerPixel;
        this.callbackState = callbackState;
    }

    @Override
    public final Object invoke(Object invoke) {
        K0.c_2 offset = (K0.c_2) invoke;
        W0.E_2 mapView = this.mapView;
        long size = mapView.i0;
        // Half the smaller of the two 32-bit halves of i0, minus b()*10, over 300. For 1080 and
        // 1920 with b() = 2: (540 - 20) / 300 ≈ 1.733.
        double zoomExp = (Math.min((int) (size >> 32), (int) (size & 0xffffffffL)) / 2 - mapView.b() * 10) / 300.0;
        ModSub projection = this.projection;
        // Latitude falls as g grows past half the low 32 bits of i0. Longitude rises as f grows
        // past half the high bits.
        double dLat = projection.lat - (K0.c_2.g(offset.a_3) - (int) (0xffffffffL & mapView.i0) / 2) / zoomExp / 111320.0;
        double metersPerPixel = this.metersPerPixel;
        double dLon = (K0.c_2.f(offset.a_3) - (int) (mapView.i0 >> 32) / 2) / zoomExp / metersPerPixel + projection.lon;
        // These checks fail for NaN and infinity, such as when zoomExp is 0, so the callback only
        // gets finite values.
        if (Math.abs(dLat) <= Double.MAX_VALUE) {
            if (Math.abs(dLon) <= Double.MAX_VALUE) {
                s0.c0_2 feedbackLocal = Haptics.feedbackLocal;
                Haptics.playAmbientPulse();
                x4.k_2 lazyValue = ComposeCharts.queueLabels;
                K4.c_2 callback = (K4.c_2) this.callbackState.getValue();
                Double latitude = dLat;
                Double longitude = dLon;
                callback.invoke(new x4.g_2(latitude, longitude));
            }
        }
        return x4.n_2.a;
    }
}
