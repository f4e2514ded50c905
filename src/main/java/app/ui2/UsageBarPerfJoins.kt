package app.ui2

/** Bar layout of the usage bar: bar size and the bar counts of the top and bottom rows. */
data class BarRows(val barSize: Float, val topCount: Int, val bottomCount: Int)

internal fun MapLod.indexFor(zoom: Double): Int? = `indext`(zoom)

private var perfStyleLoads = 0

/** Number of map styles loaded so far. */
var PerfStats.styleLoads: Int
    get() = perfStyleLoads
    set(value) { perfStyleLoads = value }

typealias AppHaptics = Haptics
