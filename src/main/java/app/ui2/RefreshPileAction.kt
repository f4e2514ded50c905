/*
 * Suspending wrapper that runs StampLinkChecker.tryLinkCheck for the portal, passing true.
 */
package app.ui2

internal suspend fun refreshPileAction(game: GameViewModel, pile: Portal) {
    StampLinkChecker.tryLinkCheck(game, pile, true)
}
