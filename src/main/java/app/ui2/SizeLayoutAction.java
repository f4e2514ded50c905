/*
 * Computes a rectangle from two observed states, a scale factor and a gap. The margins scale with
 * the factor, the width comes from one state, and the bottom edge is kept at least a minimum
 * height below the top.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import kotlin.jvm.functions.Function0;

public final class SizeLayoutAction implements Function0 {
    public final float $maxVerticalStrink;
    public final MutableState $verticalStrink$delegate;
    public final float $verticalGap;
    public final MutableState $verticalTitleHeight$delegate;

    public SizeLayoutAction(float maxVerticalStrink, float verticalGap, MutableState verticalStrink, MutableState verticalTitleHeight) {
        this.$maxVerticalStrink = maxVerticalStrink;
        this.$verticalGap = verticalGap;
        this.$verticalStrink$delegate = verticalStrink;
        this.$verticalTitleHeight$delegate = verticalTitleHeight;
    }

    @Override
    public final Object invoke() {
        float scale = this.$maxVerticalStrink;
        // With a scale of 2, top is 200 and left is 32.
        float top = 100 * scale;
        float left = 16 * scale;
        // The right edge is the float in the high 32 bits of readZoom minus left. The bottom edge
        // is the float in the low 32 bits of the packed value, minus the title height, the gap and
        // 8 times the scale, but never above top plus 40 times the scale. With width 1080, height
        // 1920, title 100 and gap 20, the rectangle is (32, 200, 1048, 1784).
        return new Rect(left, top, Float.intBitsToFloat((int) (LinkPlanner.readZoom(this.$verticalStrink$delegate) >> 32)) - left, Math.max(40 * scale + top, Float.intBitsToFloat((int) ((SizeUtil.packed(this.$verticalStrink$delegate.getValue())) & 4294967295L)) - LinkPlanner.readFloat(this.$verticalTitleHeight$delegate) - this.$verticalGap - 8 * scale));
    }
}
