/*
 * Fetches a portal's links and sets the links flag false, then plays a tap for an empty list or
 * publishes the fetched pair.
 */
package app.ui2

import androidx.compose.runtime.MutableState

private suspend fun LinksLoader(
    vm: GameViewModel, target: Portal, links: MutableState<Boolean>, result: MutableState<Pair<List<PortalLink>?, PortalMeta?>?>
) {
    val fetched = fetchPortalLinks(vm, target.id)
    links.value = false
    // A null list fails this test, so it is published rather than tapped.
    if (fetched.first?.isEmpty() == true) {
        Haptics.playAmbientTap()
    } else {
        result.value = fetched
    }
}
