package app.ui2

/**
 * Resolves [request] through [engine] and hands the result to [target].
 */
suspend fun loadClientRoutePreview(
    engine: FragmentGallery,
    request: RouteRequest,
    target: RouteTarget,
) {
    // Suspends until resolveRoute returns; target only ever receives a resolved result.
    applyRoute(target, engine.resolveRoute(request, true))
}
