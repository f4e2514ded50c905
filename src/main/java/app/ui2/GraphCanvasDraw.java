/*
 * Draws a graph of points onto a Compose Canvas, sized from min, the smaller of two values read
 * from the draw scope. When hidden or active is set, points are placed through
 * GameScreens3.ringRadius and vertexPosition, optionally marked in the theme text colour, and the
 * links named by stampIndexes are stroked once with small end marks. Otherwise an accent hexagon
 * or ring comes first, points sit at radius 0.42 × min, and the link path gets three stacked
 * strokes and larger end marks.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import N0.Stroke;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class GraphCanvasDraw implements Function1 {
    public final boolean hidden;
    public final boolean active;
    public final List links;
    public final boolean highlightFirst;
    public final List stampIndexes;
    public final Set selected;
    public final float strokeWidth;
    /**
     * Packed colour that is the base for every link stroke and link-end mark.
     */
    public final long color;
    public final boolean dashed;
    public final float radius;
    /**
     * May be null, in which case the link path is never extended to it.
     */
    public final Offset anchor;

    public GraphCanvasDraw(boolean hidden, boolean active, List links, boolean highlightFirst, List stampIndexes, Set selected, float strokeWidth, long color, boolean dashed, float radius, Offset anchor) {
        this.hidden = hidden;
        this.active = active;
        this.links = links;
        this.highlightFirst = highlightFirst;
        this.stampIndexes = stampIndexes;
        this.selected = selected;
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.dashed = dashed;
        this.radius = radius;
        this.anchor = anchor;
    }

    @Override
    public final Object invoke(Object scope) {
        DrawingScope drawScope = new DrawingScope((DrawScope) scope);
        float min = Math.min(p2.a_2.b(drawScope, "$this$Canvas"), Float.intBitsToFloat((int) (drawScope.d() & 4294967295L)));
        boolean isHidden = this.hidden;
        boolean isActive = this.active;
        List points = this.links;
        List indexes = this.stampIndexes;
        Set selectedSet = this.selected;
        float width = this.strokeWidth;
        long lineColor = this.color;
        if (isHidden || isActive) {
            float baseDp = 2;
            // Link stroke width is 0.028 × min clamped into the range given by drawScope.z(2) and
            // drawScope.z(3). For min = 300 the raw value before the clamp is 8.4.
            float targeted = RangesKt.coerceIn(0.028f * min, drawScope.z(baseDp), drawScope.z(3));
            List worldPositions = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
            Iterator it = points.iterator();
            while (it.hasNext()) {
                Offset point = (Offset) it.next();
                // Recomputed for each point with identical arguments, so every point in this
                // branch gets the same ring radius.
                float ringRadius = GameScreens3.ringRadius(points, min, isActive);
                long vertex = GameScreens3.vertexPosition(min, ringRadius, OffsetUtil.packed(point));
                worldPositions.add(OffsetUtil.box(vertex));
            }
            if (isActive) {
                float r2 = RangesKt.coerceIn(0.045f * min, drawScope.z(2.5f), drawScope.z(4));
                float mr = r2 / baseDp;
                long nodeColor = ThemeColors.currentTheme().text;
                // highlightFirst only chooses which factor, 0.38 or 0.28, is combined with the
                // text colour. It does not single out any point.
                float ca = this.highlightFirst ? 0.38f : 0.28f;
                long alphaColor = L0.x.c(ca, nodeColor);
                for (Offset position : (List<Offset>) worldPositions) {
                    long nodeCenter = OffsetUtil.packed(position);
                    N0.d_2.D0(drawScope, alphaColor, mr, nodeCenter, null, 120);
                }
            }
            if (!indexes.isEmpty()) {
                // linkPath receives all indexes, including out-of-range ones. Only the mark loop
                // below checks them against worldPositions.
                Path linePath = GameScreens3.linkPath(points, indexes, min, selectedSet, width, isActive);
                N0.d_2.G(drawScope, linePath, lineColor, 0.0f, new Stroke(targeted, 0.0f, 1, 1, null, 18), 52);
                for (Number index : (List<Number>) indexes) {
                    int n = index.intValue();
                    // Indexes outside 0..size−1 are skipped, so a stale index draws no mark and
                    // throws nothing.
                    if (n >= 0 && n < worldPositions.size()) {
                        long nodeCenter2 = OffsetUtil.packed(worldPositions.get(n));
                        N0.d_2.D0(drawScope, lineColor, 0.9f * targeted, nodeCenter2, null, 120);
                    }
                }
            }
        } else {
            if (this.dashed) {
                // Hexagonal outline with one vertex at the top.
                Path hexagon = AndroidPath_androidKt.Path();
                for (int i = 0; i < 6; i++) {
                    float radius = 0.42f * min;
                    // Angles step by π/3 starting from −π/2, so i = 0 lies straight above the
                    // centre. For min = 100 that vertex is (50, 8), because y holds the horizontal
                    // coordinate and the sine term gives the vertical one.
                    float angle = (float) ((((double) i) * 3.141592653589793d) / 3 - 1.5707963267948966d);
                    float halfSize = min / 2;
                    float y = (radius * ((float) Math.cos(angle))) + halfSize;
                    long target = OffsetKt.Offset(y, radius * (float) Math.sin(angle) + halfSize);
                    float targetX = Float.intBitsToFloat((int) (target >> 32));
                    float targetY = Float.intBitsToFloat((int) (target & 4294967295L));
                    // The first vertex starts the subpath and the next five add edges. close()
                    // adds the sixth edge back to the start.
                    if (i == 0) {
                        hexagon.moveTo(targetX, targetY);
                    } else {
                        hexagon.lineTo(targetX, targetY);
                    }
                }
                hexagon.close();
                N0.d_2.G(drawScope, hexagon, L0.x.c(0.25f, ThemeColors.currentTheme().accent), 0.0f, new Stroke(drawScope.z(1), 0.0f, 0, 0, null, 30), 52);
            } else {
                // Without dashed, the same 0.42 × min radius and (min/2, min/2) centre that the
                // hexagon uses are passed to N0.d_2.D0 with a stroke instead.
                N0.d_2.D0(drawScope, L0.x.c(0.25f, ThemeColors.currentTheme().accent), min * 0.42f, OffsetKt.Offset(min / 2, min / 2), new Stroke(drawScope.z(1), 0.0f, 0, 0, null, 30), 104);
            }
            List vertices = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
            for (Object point : points) {
                Offset sub = (Offset) point;
                // Unlike the compact branch, the radius here is fixed at 0.42 × min, so the points
                // line up with the outline drawn above.
                long vertex = GameScreens3.vertexPosition(min, min * 0.42f, OffsetUtil.packed(sub));
                vertices.add(OffsetUtil.box(vertex));
            }
            List placed = vertices;
            for (Object position : placed) {
                Offset sub2 = (Offset) position;
                long nodeCenter3 = OffsetUtil.packed(sub2);
                // Every placed point gets an accent mark sized from the radius field. These marks
                // are drawn before the links, so the links lie on top of them.
                N0.d_2.D0(drawScope, L0.x.c(0.6f, ThemeColors.currentTheme().accent), drawScope.z(this.radius), nodeCenter3, null, 120);
            }
            if (!indexes.isEmpty()) {
                Path linePath2 = GameScreens3.linkPath(points, indexes, min, selectedSet, width, false);
                Offset anchorPoint = this.anchor;
                // Close the path back to the anchor once any index is in range.
                if (anchorPoint != null && !indexes.isEmpty()) {
                    // The loop stops at the first in-range index, so at most one segment to the
                    // anchor is added however many indexes qualify. If no index is in range, the
                    // path stays open.
                    Iterator it3 = indexes.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            Number index = (Number) it3.next();
                            int i2 = index.intValue();
                            if (i2 >= 0 && i2 < placed.size()) {
                                long anchorOffset = OffsetUtil.packed(anchorPoint);
                                linePath2.lineTo(Float.intBitsToFloat((int) (anchorOffset >> 32)), Float.intBitsToFloat((int) (anchorOffset & 4294967295L)));
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Three strokes on one path: the widest goes first, the plain link colour next,
                // and the narrowest on top, each drawn over the one before.
                N0.d_2.G(drawScope, linePath2, androidx.fragment.app.B0_2.d(0.35f, lineColor, lineColor), 0.0f, new Stroke(drawScope.z(12), 0.0f, 1, 1, null, 18), 52);
                N0.d_2.G(drawScope, linePath2, lineColor, 0.0f, new Stroke(drawScope.z(5), 0.0f, 1, 1, null, 18), 52);
                N0.d_2.G(drawScope, linePath2, androidx.fragment.app.B0_2.d(0.6f, lineColor, lineColor), 0.0f, new Stroke(drawScope.z(2), 0.0f, 1, 1, null, 18), 52);
                for (Number index : (List<Number>) indexes) {
                    int n3 = index.intValue();
                    if (n3 >= 0 && n3 < placed.size()) {
                        long nodeCenter4 = OffsetUtil.packed(placed.get(n3));
                        // Link-end marks here use a fixed size passed through drawScope.z(7)
                        // rather than one derived from min, and they again skip out-of-range
                        // indexes.
                        N0.d_2.D0(drawScope, lineColor, drawScope.z(7), nodeCenter4, null, 120);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
