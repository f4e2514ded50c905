/*
 * Draws PathParser.lazyStarPath and an optional rounded rectangle onto a Compose Canvas, both
 * sized by one factor, scale. The path is drawn in borderColor, and only when the lazy path is
 * non-null. The rectangle is PercentClamp.DEFAULT_BOUNDS scaled by scale and drawn in fillColor,
 * and it appears only when strokeWidth is positive.
 */
package app.ui2;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CanvasDrawer3 implements Function1 {
    public final float strokeWidth;
    public final long fillColor;
    public final long borderColor;

    public CanvasDrawer3(float f, long l, long l1) {
        this.strokeWidth = f;
        this.fillColor = l;
        this.borderColor = l1;
    }

    @Override
    public final Object invoke(Object $this$Canvas) {
        long borderColor = this.borderColor;
        DrawingScope drawScope = new DrawingScope((DrawScope) $this$Canvas);
        // scale is p2.a_2.b's result divided by the float held in the high 32 bits of
        // PercentClamp.DEFAULT_SIZE; 300 over 100 gives 3, which is used for both axes.
        float scale = p2.a_2.b(drawScope, "$this$Canvas") / Float.intBitsToFloat((int) (PercentClamp.DEFAULT_SIZE >> 32));
        AndroidPath lazyPath = (AndroidPath) PathParser.lazyStarPath.getValue();
        if (lazyPath != null) {
            H2.m_2 canvasState = drawScope.H();
            long size = canvasState.u();
            canvasState.k().m();
            try {
                ((d3.i_2) canvasState.N).A(scale, scale, 0L);
                N0.d_2.G(drawScope, lazyPath, borderColor, 0.0f, null, 60);
            } finally {
                // Runs in finally, so B.d_2.v gets the long read before the try even when drawing
                // the path throws.
                B.d_2.v(canvasState, size);
            }
        }
        float f = this.strokeWidth;
        // A zero, negative or NaN strokeWidth skips the rectangle.
        if (((double) f) > 0.0d) {
            Rect rect = PercentClamp.DEFAULT_BOUNDS;
            long topLeft = OffsetKt.Offset(rect.getLeft() * scale, rect.getTop() * scale);
            // Only the width is multiplied by strokeWidth: bounds of 40 by 8 with scale 3 and
            // strokeWidth 0.5 give 60 by 24, with corners of radius 3 on both axes.
            long rectSize = SizeKt.Size(rect.getWidth() * scale * f, rect.getHeight() * scale);
            DrawArgs: {
                long radius = CornerRadiusKt.CornerRadius(scale, scale);
                N0.d_2.M(drawScope, this.fillColor, topLeft, rectSize, radius, null, 240);
            }
        }
        return Unit.INSTANCE;
    }
}
