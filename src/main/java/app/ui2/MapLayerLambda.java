/*
 * Turns a drag position into a link target. invoke unpacks the offset it receives, reads a packed
 * value from the source state, builds a link preview from the captured view model, portal, lists,
 * mode and states, and returns what LinkPlanner.findNearestLinkTarget picks from that preview.
 * Every input except the offset is fixed when the lambda is built, so one instance serves each
 * drag update for the same setup.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.jvm.functions.Function1;

/**
 * Takes a Offset, uses its a_3 value as the drag end, builds a link preview and returns the
 * nearest link target.
 */
public final class MapLayerLambda implements Function1 {
    public final MutableState source;
    public final GameViewModel host;
    public final ItemInfo2 region;
    public final List points;
    public final double zoom;
    public final LinkMode linkMode;
    public final MutableState sourceA;
    public final MutableState sourceB;
    public final MutableState sourceC;
    public final Portal feature;
    public final List overlays;
    public final MutableState fallback;
    public final float width;
    public final float opacity;

    /**
     * Parameters are stored under other field names: radius goes to zoom, zero to opacity, scale
     * to width and startValue to fallback. invoke maps them back before calling LinkPlanner, so
     * trace by assignment when changing any of them.
     */
    public MapLayerLambda(
            MutableState state,
            GameViewModel viewModel,
            ItemInfo2 region,
            List links,
            double radius,
            LinkMode mode,
            MutableState startA,
            MutableState startB,
            MutableState startC,
            float zero,
            Portal feature,
            List overlays,
            float scale,
            MutableState startValue
    ) {
        this.source = state;
        this.host = viewModel;
        this.region = region;
        this.points = links;
        this.zoom = radius;
        this.linkMode = mode;
        this.sourceA = startA;
        this.sourceB = startB;
        this.sourceC = startC;
        this.opacity = zero;
        this.feature = feature;
        this.overlays = overlays;
        this.width = scale;
        this.fallback = startValue;
    }

    @Override
    public final Object invoke(Object dragPreview) {
        // The incoming object becomes a packed long through OffsetUtil.packed and is used only as
        // the drag end in the final search.
        long dragEnd = OffsetUtil.packed(dragPreview);
        // source is read on every invocation, so the preview uses its value at drag time and not
        // at construction.
        long pair1 = LinkPlanner.readZoom(source);

        List links = points;
        LinkMode linkMode = this.linkMode;
        double radius = zoom;
        Portal feature = this.feature;
        List overlays = this.overlays;
        float zero = opacity;
        MutableState startA = sourceA;
        MutableState startB = sourceB;
        MutableState startC = sourceC;
        GameViewModel viewModel = host;
        float scale = width;
        ItemInfo2 region = this.region;
        MutableState startValue = fallback;

        // opacity is passed twice, first to findNearestLinkTarget and again inside the preview.
        // The preview is rebuilt on every call.
        return LinkPlanner.findNearestLinkTarget(
                zero,
                dragEnd,
                LinkPlanner.buildLinkPreview(
                        viewModel,
                        region,
                        links,
                        radius,
                        linkMode,
                        startA,
                        startB,
                        startC,
                        zero,
                        feature,
                        overlays,
                        scale,
                        startValue,
                        pair1
                )
        );
    }
}
