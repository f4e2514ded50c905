/*
 * Delegates the link check, with its portals and cancel box, to GameScreens.takeCapsule.
 */
package app.ui2

suspend fun GameViewModel.checkLinks(portals: Map<*, *>, cancelled: ItemBox) {
    GameScreens.takeCapsule(this, portals, cancelled)
}
