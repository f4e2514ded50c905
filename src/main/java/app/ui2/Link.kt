package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// A link between two points; owner may be null.
data class Link(val id: Int, val faction: String, val dist_m: Int,
                val p1: PortalPoint2, val p2: PortalPoint2,
                val test: Boolean = false, val owner: ItemOwner? = null) {
    /** The link's second end (TapeScreens counts a spot's links by either end). */
    val to: PortalPoint2 get() = p2

    /** The link mode's calls, under the name LinkCheckJob uses. */
    companion object {
        suspend fun sendLinkRequest(game: GameViewModel, portal: Portal, targetId: Int, here: LatLon?) =
            LinkPlanner.sendLinkRequest(game, portal, targetId, here)

        fun isLinked(game: GameViewModel, portal: Portal, targetId: Int) = LinkPlanner.isLinked(game, portal, targetId)

        fun setStatusText(textState: MutableState<String?>, errorState: MutableState<String?>, text: String, isError: Boolean) =
            LinkPlanner.setStatusText(textState, errorState, text, isError)

        fun unlinkPortal(
            game: GameViewModel, token: Long, scope: CoroutineScope,
            selectedId: MutableState<*>, highlightId: MutableState<*>, errorText: MutableState<*>, statusText: MutableState<*>,
            anchor: MutableState<*>, offset: MutableState<*>, mode: MutableState<*>, busy: MutableState<*>,
            targetId: Int, refresh: Boolean,
        ) = LinkPlanner.unlinkPortal(game, token, scope, selectedId, highlightId, errorText, statusText, anchor, offset, mode, busy, targetId, refresh)
    }
}
