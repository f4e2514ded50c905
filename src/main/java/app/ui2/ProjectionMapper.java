/*
 * Converts between ground coordinates and screen pixels. scaleFor turns (longitude, y) into plane
 * units and projectPoint applies the 4×4 view matrix with a perspective divide; unproject and
 * lerpValue go back through the 3×3 inverse and convert to longitude and y, and pointAt chains
 * both directions to lift a screen point to a height.
 */
package app.ui2;

import android.graphics.PointF;

public final class ProjectionMapper extends GameComposables {

    public final double centerLon;
    public final double scale;
    public final double nearPlane;
    public final double[] view;
    public final double screenWidth;
    public final double screenHeight;
    public final double[] inverse;

    public ProjectionMapper(double[] dArr, double d, double d2, double d3, double d4, double d5, double[] dArr2) {
        this.view = dArr;
        this.scale = d;
        this.centerLon = d2;
        this.screenWidth = d3;
        this.screenHeight = d4;
        this.nearPlane = d5;
        this.inverse = dArr2;
    }

    // Projects a point to screen coordinates; null when it is too close to or behind the viewer, or not finite.
    public final ScreenPoint projectPoint(double d, double d2, double d3) {
        double[] dArr = this.view;
        // view is read column-major: entries 0, 4, 8, 12 give x, entries 1, 5, 9, 13 give y and
        // entries 3, 7, 11, 15 the w used for the divide.
        double d4 = d3 * dArr[8] + ((d2 * dArr[4]) + (d * dArr[0])) + dArr[12];
        double d5 = d3 * dArr[9] + ((d2 * dArr[5]) + (d * dArr[1])) + dArr[13];
        double d6 = d3 * dArr[11] + ((d2 * dArr[7]) + (d * dArr[3])) + dArr[15];
        double d7 = this.nearPlane;
        // The negated test also rejects NaN; w must exceed 0.001 × nearPlane.
        if (!(d6 > 0.001 * d7)) {
            return null;
        }
        // Example: x/w of 0.2 on a 1000 px wide screen gives 0.6 × 1000 = 600; y is flipped so +1
        // lands at the top.
        double d8 = ((d4 / d6) * 0.5d) + 0.5d;
        double d9 = this.screenWidth * d8;
        double d10 = (1 - ((0.5d * (d5 / d6)) + 0.5d)) * this.screenHeight;
        if (!(Math.abs(d9) <= Double.MAX_VALUE && Math.abs(d10) <= Double.MAX_VALUE)) {
            return null;
        }
        // The third value is nearPlane / w clamped to [0.55, 1.6]; nearPlane 1 and w 2 give 0.5,
        // raised to 0.55.
        return new ScreenPoint((float) d9, (float) d10, Math.max(0.55f, Math.min(1.6f, (float) (d7 / d6))));
    }

    // Maps a screen point back to the plane through the inverse homography.
    public final double[] unprojectPoint(float f, float f2) {
        double d = f;
        double d2 = f2;
        double[] dArr = this.inverse;
        double d3 = dArr[1] * d2 + dArr[0] * d + dArr[2];
        double d4 = dArr[4] * d2 + dArr[3] * d + dArr[5];
        double d5 = dArr[7] * d2 + dArr[6] * d + dArr[8];
        if (Math.abs(d5) < 1.0E-12d) {
            return null;
        }
        double d6 = d3 / d5;
        double d7 = d4 / d5;
        // Reprojecting at height 0 rejects ground points behind or too near the viewer, so screen
        // points above the horizon give null.
        if (Math.abs(d6) <= Double.MAX_VALUE && Math.abs(d7) <= Double.MAX_VALUE && projectPoint(d6, d7, 0.0d) != null) {
            return new double[]{d6, d7};
        }
        return null;
    }

    /** The ground position (longitude, Mercator y) under a screen point; null above the horizon. */
    public final XY unproject(float x, float y) {
        return lerpValue(x, y);
    }

    @Override
    public final XY lerpValue(float f, float f2) {
        double[] unprojectPoint = unprojectPoint(f, f2);
        if (unprojectPoint == null) {
            return null;
        }
        double d = this.scale;
        // Example: plane coordinates of scale/2 on both axes give longitude 0 and y 0.
        double d2 = ((unprojectPoint[0] / d) * 360.0d) - 180.0d;
        double d3 = 3.141592653589793d - (((unprojectPoint[1] / d) * 2) * 3.141592653589793d);
        if (Math.abs(d2) <= Double.MAX_VALUE && Math.abs(d3) <= Double.MAX_VALUE) {
            return new XY(d2, d3);
        }
        return null;
    }

    @Override
    public final ScreenPoint scaleFor(XY xy, double d) {
        double d2 = xy.x;
        // Adds the whole multiple of 360 that brings the longitude nearest centerLon; centerLon
        // 170 with longitude -175 gives 185, on the same world copy as the centre.
        double x = ((Math.rint((this.centerLon - d2) / 360.0d) * 360.0d) + d2 + 180.0d) / 360.0d;
        // y is clamped to [-pi, pi] and mapped so pi gives 0 and -pi gives 1.
        double dMin = (3.141592653589793d - Math.max(-3.141592653589793d, Math.min(3.141592653589793d, xy.y))) / 6.283185307179586d;
        double d6 = this.scale;
        return projectPoint(x * d6, dMin * d6, d);
    }

    /**
     * Height 0 returns the input unchanged; otherwise the point is dropped to the ground and
     * reprojected at height d, null if either step fails.
     */
    @Override
    public final PointF pointAt(double d, float f, float f2) {
        if (d == 0.0d) {
            return new PointF(f, f2);
        }
        double[] dArrUnprojectPoint = unprojectPoint(f, f2);
        if (dArrUnprojectPoint == null) {
            return null;
        }
        ScreenPoint screenPointProjectPoint = projectPoint(dArrUnprojectPoint[0], dArrUnprojectPoint[1], d);
        if (screenPointProjectPoint == null) {
            return null;
        }
        return new PointF(screenPointProjectPoint.x, screenPointProjectPoint.y);
    }
}
