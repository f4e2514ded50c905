/*
 * Handles a click on a text link by reading the action kind from actionSpec and acting on the
 * matching part of the feed item. Place links play haptics and call onBeforeAction before passing
 * the place to onTarget, while player links only forward the player.
 */
package app.ui2

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class ActionHandler4(
    val actionSpec: String,
    val state: FeedItem,
    val onTarget: ((FeedPlace) -> Unit)?,
    val onBeforeAction: () -> Unit,
    val onPlayer: ((PlayerRef) -> Unit)?,
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        // Only the text before the first '|' is matched, and a spec with no '|' is matched whole.
        // Unknown kinds do nothing.
        when (actionSpec.substringBefore('|')) {
            "TARGET" -> {
                val place = state.target ?: return
                if (place.id == null) return
                val cb = onTarget ?: return
                Haptics.playSafe()
                onBeforeAction()
                cb(place)
            }

            "PORTAL" -> {
                val place = state.portal ?: return
                if (place.id == null) return
                val cb = onTarget ?: return
                Haptics.playSafe()
                onBeforeAction()
                cb(place)
            }

            "PLAYER" -> {
                val player = state.player ?: return
                onPlayer?.invoke(player)
            }
        }
    }
}
