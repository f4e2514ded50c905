/*
 * Suspends while GameScreens.allJunkItems runs for the portal's id.
 */
package app.ui2

suspend fun refreshCoroutine5(api: GameViewModel, p: Portal) {
    GameScreens.allJunkItems(api, p.id)
}
