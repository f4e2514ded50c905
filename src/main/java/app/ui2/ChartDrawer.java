/*
 * Paints a radar chart in a Canvas draw scope: range rings about the canvas centre, the mod sub's
 * coverage at its offset position, one mark per nearby item, and a marker drawn last at that
 * position. Every offset comes from MapOverlayContent.offsetPosition with the same centre, mod
 * sub, location range and scale d, so rings and marks share one scale.
 */
package app.ui2;

import android.graphics.DashPathEffect;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import N0.Stroke;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.ui2.JavaFields.Theme;

public final class ChartDrawer implements Function1 {
    /**
     * Latitude first and longitude second, read as doubles through Number; it is the reference for
     * both the offsets and the distance tests.
     */
    public final Pair $center;
    /**
     * Compared against each item's distance from $center, and also multiplied by d to size the
     * coverage mark.
     */
    public final double $radarRadiusMeters;
    public final ModSub $modSub;
    public final double $locationRange;

    public ChartDrawer(Pair pair, double d, ModSub modSub, double d2) {
        this.$center = pair;
        this.$radarRadiusMeters = d;
        this.$modSub = modSub;
        this.$locationRange = d2;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawingScope drawContext = new DrawingScope((DrawScope) obj);
        // Canvas centre: half of the first measure from the draw scope, and half of the height
        // from Size.width.
        long center = OffsetKt.Offset(p2.a_2.b(drawContext, "$this$Canvas") / 2.0f, Float.intBitsToFloat((int) (drawContext.d() & 4294967295L)) / 2.0f);
        // d is pixels per chart unit: half the shorter canvas side less z(10), spread over 300
        // units so that the outer ring reaches that margin. For an 800 by 600 canvas with z(10)
        // equal to 30, d is (300 − 30) / 300 = 0.9, which puts the rings at 90, 180 and 270.
        double d = ((Math.min(Float.intBitsToFloat((int) (drawContext.d() >> 32)), Float.intBitsToFloat((int) (drawContext.d() & 4294967295L))) / 2.0f) - drawContext.z(10)) / 300.0d;
        // Range rings
        for (Object ring : (List) CollectionsKt.listOf(new Integer[]{100, 200, 300})) {
            int ringValue = ((Number) ring).intValue();
            N0.d_2.D0(drawContext, L0.x.c(0.08f, Theme.darkColors.stroke), (float) (ringValue * d), center, new Stroke(drawContext.z(1), 0.0f, 0, 0, null, 30), 104);
        }
        long position = MapOverlayContent.offsetPosition(center, this.$modSub, this.$locationRange, d, ((Number) this.$center.getFirst()).doubleValue(), ((Number) this.$center.getSecond()).doubleValue());
        // The coverage size never drops below z(3); a radius of 2 with d of 0.9 gives 1.8, which
        // is replaced by z(3) whenever that is larger.
        float radius = Math.max(drawContext.z(3), (float) (this.$radarRadiusMeters * d));
        // The same position is used twice, first with 0.18 and no Stroke, then with 0.7 and a
        // one-unit Stroke.
        N0.d_2.D0(drawContext, L0.x.c(0.18f, Theme.darkColors.accent), radius, position, null, 120);
        N0.d_2.D0(drawContext, L0.x.c(0.7f, Theme.darkColors.accent), radius, position, new Stroke(drawContext.z(1), 0.0f, 0, 0, null, 30), 104);
        for (Object element : this.$modSub.near) {
            ModNearItem point = (ModNearItem) element;
            long pointPosition = MapOverlayContent.offsetPosition(center, this.$modSub, this.$locationRange, d, point.latitude, point.longitude);
            // Items nearer to $center than radarRadiusMeters take the accent colour, and those at
            // or beyond it take textSecondary.
            long color = EditSpotScreenKt.distanceMeters(point.latitude, point.longitude, ((Number) this.$center.getFirst()).doubleValue(), ((Number) this.$center.getSecond()).doubleValue()) < this.$radarRadiusMeters ? Theme.darkColors.accent : Theme.darkColors.textSecondary;
            // Dashed items get a stroked size-5 mark whose DashPathEffect alternates z(3)-long
            // dashes and gaps; all other items get a size-4 mark with no Stroke.
            if (point.dashed) {
                DashPathEffect effect = new DashPathEffect(new float[]{drawContext.z(3), drawContext.z(3)}, 0.0f);
                N0.d_2.D0(drawContext, color, drawContext.z(5), pointPosition, new Stroke(drawContext.z(1.5f), 0.0f, 0, 0, new L0.l_2(effect), 14), 104);
            } else {
                N0.d_2.D0(drawContext, color, drawContext.z(4), pointPosition, null, 120);
            }
        }
        // The highlight at the canvas centre appears only when the mod sub lies more than 0.5
        // metres from $center, so it is left out when the two coincide.
        if (EditSpotScreenKt.distanceMeters(this.$modSub.latitude, this.$modSub.longitude, ((Number) this.$center.getFirst()).doubleValue(), ((Number) this.$center.getSecond()).doubleValue()) > 0.5d) {
            N0.d_2.D0(drawContext, Theme.darkColors.highlight, drawContext.z(5), center, null, 120);
        }
        // These three calls come last, so this marker is painted over the rings and items. Their
        // order puts the Stroke-free size-7 call under the stroked one, with the size-2.5 call on
        // top.
        N0.d_2.D0(drawContext, L0.x.b, drawContext.z(7), position, null, 120);
        N0.d_2.D0(drawContext, Theme.darkColors.stroke, drawContext.z(7), position, new Stroke(drawContext.z(2.5f), 0.0f, 0, 0, null, 30), 104);
        N0.d_2.D0(drawContext, Theme.darkColors.stroke, drawContext.z(2.5f), position, null, 120);
        return Unit.INSTANCE;
    }
}
