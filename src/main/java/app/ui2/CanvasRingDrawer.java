/*
 * Draws a horizontal progress bar into a Canvas draw scope: an outlined track, a fill whose width
 * is ratio times the canvas width, tick marks dividing it into tenths, and a thin vertical knob at
 * the end of the fill. Distances go through drawContext.toPx, and the bar and knob are centered
 * vertically in the canvas height.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CanvasRingDrawer implements Function1 {
    public final long startColor;
    public final float ratio;
    public final long trackColor;
    public final long knobColor;

    public CanvasRingDrawer(long j, float f, long j2, long j3) {
        this.startColor = j;
        this.ratio = f;
        this.trackColor = j2;
        this.knobColor = j3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DrawingScope drawContext = (DrawingScope) obj;
        float width = AppLog.widthChecked(drawContext, "$this$Canvas");
        float pxD = drawContext.toPx(12);
        float size = SizeMeasure.height(drawContext.size()) - pxD;
        float f = 2;
        // Centers the bar vertically: with a canvas height of 40 and a bar thickness of 12, barTop
        // is (40 - 12) / 2 = 14.
        float barTop = size / f;
        long color = this.startColor;
        DrawingScope.drawRect(drawContext, ColorUtils.withAlpha(0.6f, color), OffsetUtil.of(0.0f, barTop), CommonUtils.packSize(width, pxD), 0.0f, new StrokeOptions(drawContext.toPx(1), 0.0f, 0, 0, null, 30), 104);
        long jD = OffsetUtil.of(0.0f, barTop);
        float minWidth = drawContext.toPx(f);
        float filled = this.ratio * width;
        // The fill is never narrower than toPx(2), so a ratio of 0 still shows a sliver.
        long jD2 = CommonUtils.packSize(Math.max(minWidth, filled), pxD);
        DrawingScope.drawRect(drawContext, color, jD, jD2, 0.0f, null, 120);
        // Ticks start toPx(3) below the bar's bottom edge, and each one is toPx(4) long.
        float tickTop = drawContext.toPx(3) + (barTop + pxD);
        // Nine tick marks splitting the bar into tenths
        for (int i = 1; i < 10; i++) {
            float f4 = (i * width) / 10.0f;
            DrawingScope.drawLine(drawContext, ColorUtils.withAlpha(0.45f, this.trackColor), OffsetUtil.of(f4, tickTop), OffsetUtil.of(f4, drawContext.toPx(4) + tickTop), drawContext.toPx(1), 496);
        }
        float pxD3 = drawContext.toPx(3);
        float pxD4 = drawContext.toPx(22);
        // The knob's left edge is the fill end minus half the knob width, clamped to [0, width -
        // knob width]. With toPx(3) = 3, width 300 and ratio 0.5, it sits at 150 - 1.5 = 148.5.
        long jD3 = OffsetUtil.of(Math.min(width - pxD3, Math.max(0.0f, filled - (pxD3 / f))), (SizeMeasure.height(drawContext.size()) - pxD4) / f);
        long jD4 = CommonUtils.packSize(pxD3, pxD4);
        DrawingScope.drawRect(drawContext, this.knobColor, jD3, jD4, 0.0f, null, 120);
        return Unit.INSTANCE;
    }
}
