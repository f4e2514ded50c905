package ordering

import app.ui2.GameStats

/** The order of the stats rows: the larger total first, equal totals by key. */
@Suppress("UNUSED_PARAMETER")
class StatOrder(kind: Int, private val stats: GameStats) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val byTotal = (stats.totals[b] ?: 0.0).compareTo(stats.totals[a] ?: 0.0)
        return if (byTotal != 0) byTotal else a.compareTo(b)
    }
}
