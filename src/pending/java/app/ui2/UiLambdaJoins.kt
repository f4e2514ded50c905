package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** The name screens' helpers under the class name their callers use (Kotlin and Java). */
object NameScreens {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun popLast(path: MutableState<out List<*>>) = app.ui2.popLast(path as MutableState<List<Any?>>)
}

/** Clears the map's selection before another screen takes over. */
fun resetMapFlags(model: GameViewModel) = model.setPortalCard(null)

/** Closes the portal card and the open overlay. */
fun dismissPanels(model: GameViewModel) {
    model.setPortalCard(null)
    model.closeOverlay()
}

internal fun mergeCountMaps(model: GameViewModel, box: ItemBox): Map<String, Int> = GameScreens.mergeCountMaps(model, box)

/** The backpack's capacity (0 while unknown). */
fun getCapacity(model: GameViewModel): Int = model.capsuleConfig()?.cap ?: 0

/** The slots the backpack already uses (0 while unknown). */
fun countPhotos(model: GameViewModel): Int = model.capsuleConfig()?.used ?: 0

/** Takes from [owned], in order, at most [free] items in all; names left with 0 are dropped. */
fun limitCounts(owned: Map<String, Int>, free: Int): Map<String, Int> {
    val taken = LinkedHashMap<String, Int>()
    var left = free
    for ((name, count) in owned) {
        val n = Math.min(count, left)
        if (n > 0) taken[name] = n
        left -= Math.max(0, n)
    }
    return taken
}

fun setGeo(counter: MutableLongState, value: Long) { counter.longValue = value }
