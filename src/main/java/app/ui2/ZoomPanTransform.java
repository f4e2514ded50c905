/*
 * Applies one pinch-and-pan gesture step to the stored scale and offset states. The scale stays
 * between 1 and 6, and the offset stays within bounds taken from the bitmap's displayed size. The
 * centroid and rotation arguments are not read.
 */
package app.ui2;

import android.graphics.Bitmap;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

public final class ZoomPanTransform implements Function4 {
    public final MutableFloatState scaleState;
    public final MutableState offsetState;
    public final Bitmap bitmap;
    public final float baseScale;
    public final float padding;

    public ZoomPanTransform(MutableFloatState scaleState, MutableState offsetState, Bitmap bitmap, float baseScale, float padding) {
        this.scaleState = scaleState;
        this.offsetState = offsetState;
        this.bitmap = bitmap;
        this.baseScale = baseScale;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object centroid, Object pan, Object zoom, Object rotation) {
        Offset panDelta = (Offset) pan;
        float zoomChange = (Float) zoom;
        // The zoom factor multiplies the current scale: 2.0 at scale 4 would give 8, which is
        // clamped to 6.
        float scale = RangesKt.coerceIn(this.scaleState.getFloatValue() * zoomChange, 1.0f, 6.0f);
        this.scaleState.setFloatValue(scale);
        MutableState panPos = this.offsetState;
        // The pan delta is added to the previous offset before clamping.
        long panOut = OffsetUtil.plus(OffsetUtil.packed((Offset) panPos.getValue()), OffsetUtil.packed(panDelta));
        float dispW = ((float) this.bitmap.getWidth()) * this.baseScale * scale;
        float dispH = ((float) this.bitmap.getHeight()) * this.baseScale * scale;
        // Each axis may move half of how far the displayed image exceeds the padding. Example:
        // width 1000, base scale 0.5 and scale 2 give 1000 displayed, so with padding 200 x stays
        // within ±400. An image smaller than the padding gets 0 and stays centered.
        float maxX = Math.max(0.0f, (dispW - this.padding) / 2.0f);
        float maxY = Math.max(0.0f, (dispH - this.padding) / 2.0f);
        // The bounds use the new scale, so zooming out pulls an offset that is now too large back
        // inside.
        panPos.setValue(OffsetUtil.box(OffsetKt.Offset(RangesKt.coerceIn(Float.intBitsToFloat((int) (panOut >> 32)), -maxX, maxX), RangesKt.coerceIn(Float.intBitsToFloat((int) (panOut & 4294967295L)), -maxY, maxY))));
        return Unit.INSTANCE;
    }
}
