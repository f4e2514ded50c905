/*
 * Holds reusable paints for drawing small icons and labels, and offers a static tone chooser. The
 * constructor prepares anti-aliased text, fill, stroke and tint paints, a dash effect and a
 * scratch rectangle, and records whether the device runs below API 28. computeTone maps a region
 * of a view onto a 32 by 32 value grid and returns a scheme with a weight. drawIcon draws a
 * Compose path on a canvas, stroking it with a fresh round-join paint only when an outline is
 * requested on a pre-28 device.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import java.util.Arrays;
import androidx.compose.ui.graphics.AndroidPath;
import kotlin.Pair;
import kotlin.ranges.RangesKt;

public final class IconPainter {
    public final Paint textPaint;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint tintPaint;
    public final DashPathEffect dashEffect;
    public final RectF bounds;
    public final boolean strokeJoinFallback;

    public IconPainter() {
        boolean fallback = true;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for every paint here.
        Paint text = new Paint(1);
        text.setTypeface(TypefaceCache.typefaceForWeight(800));
        text.setTextSize(11.0f);
        this.textPaint = text;

        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;

        Paint stroke = new Paint(1);
        stroke.setStyle(Paint.Style.STROKE);
        this.strokePaint = stroke;

        Paint tint = new Paint(1);
        tint.setStyle(Paint.Style.FILL);
        tint.setColor(L0.s_2.x(L0.x.c(0.7F, ToneSchemes.BASE_COLOR)));
        this.tintPaint = tint;

        // Dash pattern of 1.6 on and 1.4 off, starting at phase 0.
        this.dashEffect = new DashPathEffect(new float[]{1.6f, 1.4f}, 0.0f);
        this.bounds = new RectF();
        int sdk = Build.VERSION.SDK_INT;
        // strokeJoinFallback ends up true only below API 28; drawIcon reads it to choose between
        // stroking and filling.
        if (sdk >= 28) {
            fallback = false;
        }
        this.strokeJoinFallback = fallback;
    }

    // Samples the cells of the 32x32 grid under the given region and picks a scheme
    // from their median and standard deviation.
    public static PairWeight computeTone(ScaledMatrix matrix, float width, float height, float x, float y, float w, float h) {
        Pair result;
        // A zero or negative view size skips sampling and gives median 0 and deviation 0. That
        // falls to the low-deviation branch: adapt is 0, so the weight is 0.3 and the scheme is
        // LIGHT_SCHEME.
        if (width <= 0.0f || height <= 0.0f) {
            result = new Pair(0.0f, 0.0f);
        } else {
            float aspect = width / height;
            // When matrix.scale exceeds the view's aspect, x positions are shrunk by aspect/scale;
            // otherwise y positions are shrunk by scale/aspect. The remainder is split evenly as
            // offsets. For example, view 200x100 (aspect 2) with scale 4 gives scaleX 0.5, offsetX
            // 0.25, scaleY 1 and offsetY 0.
            float scaleX = matrix.scale > aspect ? aspect / matrix.scale : 1.0f;
            float scaleY = matrix.scale > aspect ? 1.0f : matrix.scale / aspect;
            float offsetX = (1.0f - scaleX) / 2.0f;
            float offsetY = (1.0f - scaleY) / 2.0f;
            // Edges become cell indexes by scaling the normalised position by 32 and truncating.
            // For example, x 50 in width 200 with scaleX 1 and offset 0 gives cell 8.
            int rawLeft = (int) ((x / width * scaleX + offsetX) * 32);
            int rawRight = (int) (((x + w) / width * scaleX + offsetX) * 32);
            int rawTop = (int) ((y / height * scaleY + offsetY) * 32);
            int rawBottom = (int) (((y + h) / height * scaleY + offsetY) * 32);
            // Clamping to 0..31 keeps every index inside the grid, even for regions that extend
            // past the view.
            int left = RangesKt.coerceIn(rawLeft, 0, 31);
            int right = RangesKt.coerceIn(rawRight, 0, 31);
            int top = RangesKt.coerceIn(rawTop, 0, 31);
            int bottom = RangesKt.coerceIn(rawBottom, 0, 31);
            int cellCount = (bottom - top + 1) * (right - left + 1);
            float[] values = new float[cellCount];
            double sum = 0.0;
            double sumSquares = 0.0;
            int count = 0;
            int row = top;
            if (top <= bottom) {
                while (true) {
                    int col = left;
                    if (left <= right) {
                        while (true) {
                            // The grid is read row-major, 32 values per row.
                            float value = matrix.values[row * 32 + col];
                            values[count++] = value;
                            sum += value;
                            sumSquares += value * value;
                            // Both loops include right and bottom, so a region inside one cell
                            // still samples exactly that cell.
                            if (col == right) {
                                break;
                            }
                            ++col;
                        }
                    }

                    if (row == bottom) {
                        break;
                    }
                    ++row;
                }
            }

            // After sorting, values[count / 2] is the median for an odd count and the upper middle
            // value for an even count; with 4 values it picks index 2.
            if (values.length > 1) {
                Arrays.sort(values);
            }

            double total = (double) count;
            double mean = sum / total;
            float median = values[count / 2];
            // Variance is the mean of squares minus the squared mean, floored at 0 because
            // rounding can push it slightly negative.
            double variance = Math.max(0.0, sumSquares / total - mean * mean);
            result = new Pair(median, (float) Math.sqrt(variance));
        }

        float median = ((Number) result.getFirst()).floatValue();
        float deviation = ((Number) result.getSecond()).floatValue();
        ToneScheme scheme;
        // A deviation above 0.12 always returns DARK_SCHEME with weight 0.25 and the flag true,
        // whatever the median.
        if (deviation > 0.12f) {
            scheme = ToneSchemes.DARK_SCHEME;
            return new PairWeight(scheme, 0.25f, true);
        } else {
            // A deviation of 0.08 gives contrast 0.45, and 0.03 gives 0.3.
            float contrast = deviation > 0.12f ? 0.62f : (deviation > 0.06f ? 0.45f : 0.3f);
            // adapt is 1 when the median is exactly 0.22 and falls linearly to 0 at 0.07 and 0.37.
            // For example, median 0.25 gives adapt 0.8, so weight is max(contrast, 0.58).
            float adapt = 1.0f - Math.min(1.0f, Math.abs(median - 0.22f) / 0.15f);
            float weight = Math.max(contrast, adapt * 0.35f + 0.3f);
            // Here the median alone picks the scheme: dark above 0.22, light otherwise.
            scheme = median > 0.22f ? ToneSchemes.DARK_SCHEME : ToneSchemes.LIGHT_SCHEME;
            return new PairWeight(scheme, weight, false);
        }
    }

    /**
     * Draws icon at (x, y), scaled from a 24-unit viewport to 11 pixels. A null icon draws
     * nothing; any type other than Path throws.
     */
    public final void drawIcon(Canvas c, AndroidPath icon, float x, float y, Paint fill, boolean outline, int color, float stroke) {
        if (icon != null) {
            Path nativePath;
            if (icon instanceof androidx.compose.ui.graphics.Path) {
                nativePath = icon.getInternalPath();
            } else {
                throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
            }

            // save and restore bracket the translate and scale, so the caller's canvas transform
            // is unchanged afterwards.
            c.save();
            c.translate(x, y);
            // The translate runs first, so (x, y) stays in canvas pixels and marks the icon's
            // top-left corner.
            float scale = 11.0f / 24.0f;
            c.scale(scale, scale);
            // On API 28 and above, or when no outline is requested, the caller's fill paint draws
            // the path unchanged.
            if (outline && this.strokeJoinFallback) {
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                // Stroke width is multiplied by 24/11 to undo the canvas scale, so the visible
                // stroke is stroke pixels wide; for example, stroke 1 becomes about 2.18 units.
                paint.setStrokeWidth(24.0f * stroke / 11.0f);
                paint.setStrokeJoin(Paint.Join.ROUND);
                c.drawPath(nativePath, paint);
            } else {
                c.drawPath(nativePath, fill);
            }

            c.restore();
        }
    }
}
