/*
 * Runs the nearby-link check on the items only when enabled and a source portal is present.
 */
package app.ui2

internal suspend fun conditionalUpload(enabled: Boolean, source: Portal?, session: GameViewModel, items: List<ItemBox>) {
    if (enabled && source != null) {
        StampLinkChecker.checkNearbyLinks(session, items)
    }
}
