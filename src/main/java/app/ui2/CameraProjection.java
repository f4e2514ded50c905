/*
 * Converts between screen pixels, a ground plane and geographic coordinates using a pinhole camera
 * model. A row-major 3x3 homography takes a screen point to ground-plane coordinates. projectPoint
 * weights a ground point and a height into camera space, adds an offset and divides by depth to
 * get back to the screen. lerpValue turns a screen point into an XY position, pointAt lifts a
 * screen point to a height and re-projects it, and scaleFor projects an XY position at a height.
 */
package app.ui2;

import android.graphics.PointF;

public final class CameraProjection extends GameComposables {
    public final double altitudeScale;
    public final double centerX;
    public final double centerY;
    public final double focalLength;
    public final double[] homography;
    public final double originLat;
    public final double originLon;
    public final double[] offsetVec;
    public final double scale;
    /**
     * rowX[k], rowY[k] and rowZ[k] are the weights of input x, y and z in camera component k, and
     * offsetVec[k] is added afterwards; all four arrays need at least three entries.
     */
    public final double[] rowX;
    public final double[] rowY;
    public final double[] rowZ;

    public CameraProjection(double d, double d2, double d3, double d4, double d5, double d6, double d7, double[] dArr, double[] dArr2, double[] dArr3, double[] dArr4, double[] dArr5) {
        this.originLon = d;
        this.originLat = d2;
        this.scale = d3;
        this.altitudeScale = d4;
        this.focalLength = d5;
        this.centerX = d6;
        this.centerY = d7;
        this.rowX = dArr;
        this.rowY = dArr2;
        this.rowZ = dArr3;
        this.offsetVec = dArr4;
        this.homography = dArr5;
    }

    @Override
    public final XY lerpValue(float f, float f2) {
        double[] dArr = this.homography;
        double d = (dArr[1] * f2) + (dArr[0] * f) + dArr[2];
        double d2 = (dArr[4] * f2) + (dArr[3] * f) + dArr[5];
        double d3 = (dArr[7] * f2) + (dArr[6] * f) + dArr[8];
        // A near-zero homogeneous term means the screen point has no finite ground position, so no
        // result is returned.
        if (Math.abs(d3) < 1.0E-12d) {
            return null;
        }
        double d4 = d2 / d3;
        double d5 = d / d3;
        // The ground point at height zero must itself project in front of the camera; otherwise
        // the screen point is rejected.
        if (projectPoint(d5, d4, 0.0d) == null) {
            return null;
        }
        double d6 = this.originLon + (d5 * this.scale);
        double d7 = 180;
        // x is converted from radians to degrees, while y stays in originLat's units; scaleFor
        // applies the exact reverse. For example, with originLon 0 and scale 1, a ground x of pi/2
        // gives 90.
        double x = (d6 * d7) / 3.141592653589793d;
        double y = this.originLat + (d4 * this.scale);
        // NaN fails every comparison and infinity exceeds MAX_VALUE, so both make the method
        // return null.
        if (!(Math.abs(x) <= Double.MAX_VALUE) || !(Math.abs(y) <= Double.MAX_VALUE)) {
            return null;
        }
        return new XY(x, y);
    }

    @Override
    public final PointF pointAt(double d, float f, float f2) {
        // Height zero returns the input point unchanged and skips the round trip.
        if (d == 0.0d) {
            return new PointF(f, f2);
        }
        double[] dArr = this.homography;
        double d2 = (dArr[1] * f2) + (dArr[0] * f) + dArr[2];
        double d3 = (dArr[4] * f2) + (dArr[3] * f) + dArr[5];
        double d4 = (dArr[7] * f2) + (dArr[6] * f) + dArr[8];
        if (Math.abs(d4) < 1.0E-12d) {
            return null;
        }
        // The height is turned into ground units with altitudeScale / scale. For example,
        // altitudeScale 2, scale 0.5 and height 10 give z = 40.
        ScreenPoint screenPointProjectPoint = projectPoint(d2 / d4, d3 / d4, (this.altitudeScale * d) / this.scale);
        if (screenPointProjectPoint == null) {
            return null;
        }
        return new PointF(screenPointProjectPoint.x, screenPointProjectPoint.y);
    }

    // Projects camera-space coordinates onto the screen; null when behind the camera or not finite.
    public final ScreenPoint projectPoint(double d, double d2, double d3) {
        double[] dArr = this.rowX;
        double dC = d * dArr[0];
        double[] dArr2 = this.rowY;
        double d4 = (d2 * dArr2[0]) + dC;
        double[] dArr3 = this.rowZ;
        double d5 = (d3 * dArr3[0]) + d4;
        double[] dArr4 = this.offsetVec;
        double d6 = d5 + dArr4[0];
        double d7 = (dArr2[1] * d2) + (dArr[1] * d);
        double d8 = (dArr3[1] * d3) + d7 + dArr4[1];
        double d9 = (dArr2[2] * d2) + (dArr[2] * d);
        double d10 = (dArr3[2] * d3) + d9 + dArr4[2];
        // Rejects points at or behind the camera, and also any camera whose offset depth is not
        // positive.
        if (d10 <= 1.0E-9d || dArr4[2] <= 1.0E-9d) {
            return null;
        }
        double d11 = this.focalLength;
        double dB = (d6 * d11) / d10;
        double d12 = this.centerX;
        double d13 = dB + d12;
        double d14 = (d8 * d11) / d10;
        double d15 = this.centerY;
        double d16 = d14 + d15;
        if (!(Math.abs(d13) <= Double.MAX_VALUE) || !(Math.abs(d16) <= Double.MAX_VALUE)) {
            return null;
        }
        // The third value is offsetVec[2] / depth clamped to [0.55, 1.6]. With an offset depth of
        // 100, depth 50 gives 2, which is clamped to 1.6, and depth 200 gives 0.5, which is raised
        // to 0.55.
        return new ScreenPoint((float) d13, (float) d16, Math.max(0.55f, Math.min(1.6f, (float) (dArr4[2] / d10))));
    }

    @Override
    public final ScreenPoint scaleFor(XY position, double d) {
        // Degrees go back to radians before originLon is subtracted. For example, x = 180 with
        // originLon 0 gives pi, which is then divided by scale.
        double dA = ((position.x * 3.141592653589793d) / 180) - this.originLon;
        double d2 = this.scale;
        return projectPoint(dA / d2, (position.y - this.originLat) / d2, (d * this.altitudeScale) / d2);
    }
}
