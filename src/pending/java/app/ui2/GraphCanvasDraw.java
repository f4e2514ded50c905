package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Canvas draw block. In ring mode (hidden or active) it draws nodes and the link path. Otherwise
 * it draws an outline, node dots and a layered link path.
 */
public final class GraphCanvasDraw implements K4.c_2 {
    public final boolean hidden;
    public final boolean active;
    public final List links;
    public final boolean highlightFirst;
    public final List stampIndexes;
    public final Set selected;
    public final float strokeWidth;
    public final long color;
    public final boolean dashed;
    public final float radius;
    public final K0.c_2 anchor;

    public GraphCanvasDraw(boolean hidden, boolean active, List links, boolean highlightFirst, List stampIndexes, Set selected, float strokeWidth, long color, boolean dashed, float radius, K0.c_2 anchor) {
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
        N0.d_2 drawScope = (N0.d_2) scope;
        // min is the smaller of two extents, and every size below scales from it.
        float min = Math.min(p2.a_2.b(drawScope, "$this$Canvas"), K0.f_2.c(drawScope.d()));
        boolean isHidden = this.hidden;
        boolean isActive = this.active;
        List points = this.links;
        List indexes = this.stampIndexes;
        Set selectedSet = this.selected;
        float width = this.strokeWidth;
        long lineColor = this.color;
        if (isHidden || isActive) {
            float baseDp = 2;
            // targeted comes from 0.028 * min together with z(2) and z(3). For example, min 500
            // gives 14 before those are applied.
            float targeted = H2.f_2.k(0.028f * min, drawScope.z(baseDp), drawScope.z(3));
            // worldPositions stays parallel to points, so an index n in indexes names the same
            // node in both.
            List worldPositions = new ArrayList(y4.n_2.Q(points, 10));
            Iterator it = points.iterator();
            while (it.hasNext()) {
                K0.c_2 point = (K0.c_2) it.next();
                float ringRadius = GameScreens3.ringRadius(points, min, isActive);
                long vertex = GameScreens3.vertexPosition(min, ringRadius, point.a_3);
                worldPositions.add(new K0.c_2(vertex));
            }
            if (isActive) {
                float r2 = H2.f_2.k(0.045f * min, drawScope.z((float) 2.5f), drawScope.z(4));
                // The node radius is r2 halved. For example, min 200 gives 0.045 * 200 = 9 before
                // z(2.5) and z(4) are applied.
                float mr = r2 / baseDp;
                long nodeColor = ThemeColors.currentTheme().e;
                // The higher alpha applies to every node, not only the first.
                float ca = this.highlightFirst ? 0.38f : 0.28f;
                long alphaColor = L0.x.c(ca, nodeColor);
                for (K0.c_2 position : (List<K0.c_2>) worldPositions) {
                    long nodeCenter = position.a_3;
                    N0.d_2.D0(drawScope, alphaColor, mr, nodeCenter, null, 120);
                }
            }
            if (!indexes.isEmpty()) {
                L0.k_2 linePath = GameScreens3.linkPath(points, indexes, min, selectedSet, width, isActive);
                N0.d_2.G(drawScope, linePath, lineColor, 0.0f, new N0.g_2(targeted, 0.0f, 1, 1, null, 18), 52);
                for (Number index : (List<Number>) indexes) {
                    int n = index.intValue();
                    // Out-of-range indexes get no dot, while linkPath still receives the raw list.
                    if (n >= 0 && n < worldPositions.size()) {
                        long nodeCenter2 = ((K0.c_2) worldPositions.get(n)).a_3;
                        N0.d_2.D0(drawScope, lineColor, 0.9f * targeted, nodeCenter2, null, 120);
                    }
                }
            }
        } else {
            if (this.dashed) {
                // Hexagonal outline with one vertex at the top.
                L0.k_2 hexagon = L0.s_2.h();
                for (int i = 0; i < 6; i++) {
                    float radius = 0.42f * min;
                    // Six vertices 60° apart, starting at −90°. For example, i = 1 gives −30°.
                    float angle = (float) ((((double) i) * 3.141592653589793d) / 3 - 1.5707963267948966d);
                    float halfSize = min / 2;
                    float y = (radius * ((float) Math.cos(angle))) + halfSize;
                    long target = p2.a_2.d(radius, (float) Math.sin(angle), halfSize, y);
                    float targetX = K0.c_2.f(target);
                    float targetY = K0.c_2.g(target);
                    if (i == 0) {
                        hexagon.h(targetX, targetY);
                    } else {
                        hexagon.g(targetX, targetY);
                    }
                }
                hexagon.d();
                N0.d_2.G(drawScope, hexagon, L0.x.c(0.25f, ThemeColors.currentTheme().k), 0.0f, new N0.g_2(drawScope.z(1), 0.0f, 0, 0, null, 30), 52);
            } else {
                // The plain outline is a circle with the hexagon's radius of 0.42 * min, centred
                // at (min/2, min/2), with the same alpha and stroke.
                N0.d_2.D0(drawScope, L0.x.c(0.25f, ThemeColors.currentTheme().k), min * 0.42f, a.a_2.d(min / 2, min / 2), new N0.g_2(drawScope.z(1), 0.0f, 0, 0, null, 30), 104);
            }
            List vertices = new ArrayList(y4.n_2.Q(points, 10));
            for (Object point : points) {
                K0.c_2 sub = (K0.c_2) point;
                // Nodes sit on the same 0.42 * min radius as the outline.
                long vertex = GameScreens3.vertexPosition(min, min * 0.42f, sub.a_3);
                vertices.add(new K0.c_2(vertex));
            }
            List placed = vertices;
            for (Object position : placed) {
                K0.c_2 sub2 = (K0.c_2) position;
                long nodeCenter3 = sub2.a_3;
                N0.d_2.D0(drawScope, L0.x.c(0.6f, ThemeColors.currentTheme().k), drawScope.z(this.radius), nodeCenter3, null, 120);
            }
            // With no indexes, neither the path nor any index dots are drawn.
            if (!indexes.isEmpty()) {
                L0.k_2 linePath2 = GameScreens3.linkPath(points, indexes, min, selectedSet, width, false);
                K0.c_2 anchorPoint = this.anchor;
                // Close the path back to the anchor once any index is in range.
                if (anchorPoint != null && !indexes.isEmpty()) {
                    Iterator it3 = indexes.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            Number index = (Number) it3.next();
                            int i2 = index.intValue();
                            if (i2 >= 0 && i2 < placed.size()) {
                                long anchorOffset = anchorPoint.a_3;
                                linePath2.g(K0.c_2.f(anchorOffset), K0.c_2.g(anchorOffset));
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Three strokes of widths 12, 5 and 2 are drawn from wide to narrow, so each
                // narrower one lies on top. Reordering them hides the thin lines.
                N0.d_2.G(drawScope, linePath2, androidx.fragment.app.B0_2.d(0.35f, lineColor, lineColor), 0.0f, new N0.g_2(drawScope.z(12), 0.0f, 1, 1, null, 18), 52);
                N0.d_2.G(drawScope, linePath2, lineColor, 0.0f, new N0.g_2(drawScope.z(5), 0.0f, 1, 1, null, 18), 52);
                N0.d_2.G(drawScope, linePath2, androidx.fragment.app.B0_2.d(0.6f, lineColor, lineColor), 0.0f, new N0.g_2(drawScope.z(2), 0.0f, 1, 1, null, 18), 52);
                for (Number index : (List<Number>) indexes) {
                    int n3 = index.intValue();
                    if (n3 >= 0 && n3 < placed.size()) {
                        long nodeCenter4 = ((K0.c_2) placed.get(n3)).a_3;
                        // Dots here use a fixed z(7), not a size derived from targeted.
                        N0.d_2.D0(drawScope, lineColor, drawScope.z(7), nodeCenter4, null, 120);
                    }
                }
            }
        }
        return x4.n_2.a;
    }
}
