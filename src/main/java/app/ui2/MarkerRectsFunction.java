/*
 * Computes the touch rectangles for an overlay on each call. It reads a provider Function0 from
 * state and invokes it for the current OverlayConfig. It then adds one square per visible marker
 * and, when an origin is set, two more rectangles for the origin marker, with every size
 * multiplied by density.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import kotlin.jvm.functions.Function0;

public final class MarkerRectsFunction implements Function0 {
    public final MutableState stateProvider;
    public final float density;
    public final MutableState selectedId;
    public final MutableState fallbackId;

    public MarkerRectsFunction(MutableState stateProvider, float f, MutableState selectedId, MutableState fallbackId) {
        this.stateProvider = stateProvider;
        this.density = f;
        this.selectedId = selectedId;
        this.fallbackId = fallbackId;
    }

    @Override
    public final Object invoke() {
        OverlayConfig config = (OverlayConfig) ((Function0) this.stateProvider.getValue()).invoke();
        Set typeNames = LinkPlanner.specialPortalTypes;
        Integer storedId = (Integer) this.selectedId.getValue();
        // The selected id falls back to fallbackId when selectedId holds null; if both are null,
        // no marker gets the larger size.
        Integer validSelected = storedId != null ? storedId : (Integer) this.fallbackId.getValue();
        float scale = this.density;
        ArrayList result = new ArrayList();
        for (Object obj : (List) config.items) {
            ToggleState marker = (ToggleState) obj;
            // Disabled or hidden markers get no rectangle, so the result can be shorter than the
            // item list or empty.
            if (!marker.disabled && !marker.hidden) {
                LinkCandidate candidate = marker.candidate;
                // A matched marker uses 14 and the others 9; adding 4 and multiplying by a density
                // of 2 gives half-sizes of 36 and 26 pixels.
                float baseSize = (validSelected != null && candidate.linkId == validSelected.intValue()) ? 14.0f : 9.0f;
                float halfSizePx = (baseSize + 4.0f) * scale;
                long point = marker.point;
                // The packed point keeps x in its high 32 bits and y in its low 32 bits as float
                // bits, and the square is centred on that point.
                result.add(new Rect(Float.intBitsToFloat((int) (point >> 32)) - halfSizePx, Float.intBitsToFloat((int) (point & 4294967295L)) - halfSizePx, Float.intBitsToFloat((int) (point >> 32)) + halfSizePx, Float.intBitsToFloat((int) (point & 4294967295L)) + halfSizePx));
            }
        }
        Offset origin = config.origin;
        if (origin != null) {
            long pt = OffsetUtil.packed(origin);
            float outer = 16.0f * scale;
            result.add(new Rect(Float.intBitsToFloat((int) (pt >> 32)) - outer, Float.intBitsToFloat((int) (pt & 4294967295L)) - outer, Float.intBitsToFloat((int) (pt >> 32)) + outer, Float.intBitsToFloat((int) (pt & 4294967295L)) + outer));
            // Hit area above the origin marker.
            float inner = (16 - 4) * scale;
            // At a density of 2, this rectangle spans x minus 24 to x plus 24 and y minus 88 to y
            // minus 40.
            result.add(new Rect(Float.intBitsToFloat((int) (pt >> 32)) - inner, Float.intBitsToFloat((int) (pt & 4294967295L)) - (16 + 28) * scale, Float.intBitsToFloat((int) (pt >> 32)) + inner, Float.intBitsToFloat((int) (pt & 4294967295L)) - (16 + 4) * scale));
        }
        return result;
    }
}
