package app.ui2;

import android.graphics.Bitmap;

public final class ZoomPanTransform implements K4.g_2 {
    public final s0.Y_2 scaleState;
    public final s0.U_2 offsetState;
    public final Bitmap bitmap;
    public final float baseScale;
    public final float padding;

    public ZoomPanTransform(s0.Y_2 scaleState, s0.U_2 offsetState, Bitmap bitmap, float baseScale, float padding) {
        this.scaleState = scaleState;
        this.offsetState = offsetState;
        this.bitmap = bitmap;
        this.baseScale = baseScale;
        this.padding = padding;
    }

    @Override
    public final Object b(Object centroid, Object pan, Object zoom, Object rotation) {
        K0.c_2 panDelta = (K0.c_2) pan;
        float zoomChange = (Float) zoom;
        // Scale is clamped to 1..6 and stored before the pan limits are computed, so the limits
        // use the new scale.
        float scale = H2.f_2.k(this.scaleState.h() * zoomChange, 1.0f, 6.0f);
        this.scaleState.i(scale);
        s0.U_2 panPos = this.offsetState;
        long panOut = K0.c_2.j(((K0.c_2) panPos.getValue()).a_3, panDelta.a_3);
        float dispW = ((float) this.bitmap.getWidth()) * this.baseScale * scale;
        float dispH = ((float) this.bitmap.getHeight()) * this.baseScale * scale;
        // Pan is bounded to half the overhang past padding. For example, width 1000, base 1, scale
        // 2 and padding 200 give ±900, and the bound is 0 once dispW is at most padding.
        float maxX = Math.max(0.0f, (dispW - this.padding) / 2.0f);
        float maxY = Math.max(0.0f, (dispH - this.padding) / 2.0f);
        panPos.setValue(new K0.c_2(a.a_2.d(H2.f_2.k(K0.c_2.f(panOut), -maxX, maxX), H2.f_2.k(K0.c_2.g(panOut), -maxY, maxY))));
        return x4.n_2.a;
    }
}
