/*
 * Either measures a LinkCandidate's distance from the portal (kind 0) or turns a level into a
 * rating string.
 */
package app.ui2

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class LevelLookup(private val kind: Int, private val source: Portal) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> LinkPlanner.distance(source, p as LinkCandidate)
        else -> (p as Int).let { level ->
            source.levels.firstOrNull { it.size >= 4 && it[0] == level }
                ?.let { e -> "${if (e[2] > 0) max(1, min(5, ceil(max(0, e[2]).toDouble() / max(1, e[3]) * 5).toInt())) else 1}" } ?: "0"
        }
    }
}
