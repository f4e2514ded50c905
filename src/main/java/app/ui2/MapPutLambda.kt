package app.ui2

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/** Records a value of a laid-out item's bounds under the item's id. */
class MapPutLambda(
    private val target: HashMap<Int, Float>,
    private val key: ItemBox,
    private val mode: Int,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(p1: LayoutCoordinates) {
        // Both modes store the same value under key.id, so items sharing an id overwrite each
        // other.
        when (mode) {
            0 -> {
                target[key.id] = p1.boundsInWindow().b
            }

            else -> {
                target[key.id] = p1.boundsInWindow().b
            }
        }
    }
}
