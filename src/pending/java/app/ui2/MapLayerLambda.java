package app.ui2;

import java.util.List;

/**
 * Takes a K0.c_2, uses its a_3 value as the drag end, builds a link preview and returns the
 * nearest link target.
 */
public final class MapLayerLambda implements K4.c_2 {
    public final s0.U_2 source;
    public final GameViewModel host;
    public final ItemInfo2 region;
    public final List points;
    public final double zoom;
    public final LinkMode linkMode;
    public final s0.U_2 sourceA;
    public final s0.U_2 sourceB;
    public final s0.U_2 sourceC;
    public final Portal feature;
    public final List overlays;
    public final s0.U_2 fallback;
    public final float width;
    public final float opacity;

    public MapLayerLambda(
            s0.U_2 state,
            GameViewModel viewModel,
            ItemInfo2 region,
            List links,
            double radius,
            LinkMode mode,
            s0.U_2 startA,
            s0.U_2 startB,
            s0.U_2 startC,
            float zero,
            Portal feature,
            List overlays,
            float scale,
            s0.U_2 startValue
    ) {
        // Fields do not match parameter names: zoom keeps radius, opacity keeps zero, width keeps
        // scale, fallback keeps startValue.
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
        long dragEnd = ((K0.c_2) dragPreview).a_3;
        // Read from source on every call rather than at construction, so the preview follows the
        // current state.
        long pair1 = LinkPlanner.readZoom(source);

        List links = points;
        LinkMode linkMode = this.linkMode;
        double radius = zoom;
        Portal feature = this.feature;
        List overlays = this.overlays;
        float zero = opacity;
        s0.U_2 startA = sourceA;
        s0.U_2 startB = sourceB;
        s0.U_2 startC = sourceC;
        GameViewModel viewModel = host;
        float scale = width;
        ItemInfo2 region = this.region;
        s0.U_2 startValue = fallback;

        // zero is passed twice: first to findNearestLinkTarget and again inside the preview
        // arguments.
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
