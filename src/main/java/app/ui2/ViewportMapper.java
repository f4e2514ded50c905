/*
 * A four-argument gesture callback that turns one transform event into a new viewport. It
 * multiplies the current scale by the zoom factor and clamps the product. It converts the pan in
 * pixels into offset units at that scale, subtracts it from the current offsets and fits the
 * result with GameScreens.scaleToFit. The viewport is read from viewportState, but the fitted
 * result is written to targetState, a separate state.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

public final class ViewportMapper implements Function4 {
    public final int width;
    public final int height;
    public final float baseScale;
    public final MutableState viewportState;
    public final MutableState targetState;

    public ViewportMapper(int width, int height, float baseScale, MutableState viewportState, MutableState targetState) {
        this.width = width;
        this.height = height;
        this.baseScale = baseScale;
        this.viewportState = viewportState;
        this.targetState = targetState;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        Offset centroid = (Offset) o;
        Offset pan = (Offset) o1;
        float zoom = (Float) o2;
        ((Float) o3).floatValue();
        Viewport viewport = (Viewport) viewportState.getValue();
        float scaled = viewport.scale * zoom;
        int w = width;
        int h = height;
        // Zoom is kept between 1 and a limit that grows with the smaller side of the view.
        float fClamp = RangesKt.coerceIn(scaled, 1.0F, Math.max(1.0F, (float) Math.min(w, h) / 400));
        // With a 1080 by 1920 view the zoom limit is max(1, 1080/400) = 2.7. A scale of 2 with
        // zoom 1.5 gives 3, which clamps to 2.7, so fMin = 1080/2.7 = 400. Any view whose smaller
        // side is under 400 px keeps the zoom fixed at 1.
        float fMin = Math.min(w, h) / fClamp;
        float f2 = baseScale / fMin;
        // The high 32 bits of the packed Offset hold the x float's bits and the low 32 bits hold
        // y. Each is divided by that side times f2 and subtracted, so a pan in the positive x
        // direction lowers offsetX.
        float fAxisX = Float.intBitsToFloat((int) (OffsetUtil.packed(pan) >> 32)) / (w * f2);
        float newX = viewport.offsetX - fAxisX;
        float fAxisY = Float.intBitsToFloat((int) (OffsetUtil.packed(pan) & 4294967295L)) / (h * f2);
        float newY = viewport.offsetY - fAxisY;
        // The current rotation is carried over unchanged, and scaleToFit gets the final say on the
        // scale and offsets.
        Viewport fitted = GameScreens.scaleToFit(new Viewport(fClamp, newX, newY, viewport.rotation), w, h);
        targetState.setValue(fitted);
        return Unit.INSTANCE;
    }
}
