/*
 * Bounds, formats and loads the fire level for a kind.
 */
package app.ui2

/** Fire level settings per kind ("us" or "xmp"). */
object FireLevels {
    const val minLevel = 1
    const val maxLevel = 8
    val presetSizes = listOf(10.0, 13.0, 16.0, 18.0, 21.0, 24.0, 28.0, 32.0)

    fun formatLevel(level: Int, kind: String): String = "${if (kind == "us") "us" else "xmp"}$level"

    /**
     * A stored value outside 1..8 falls back to 1.
     */
    fun loadLevel(kind: String): Int =
        AppContext.prefs.getInt("fire_level_$kind", minLevel).takeIf { it in minLevel..maxLevel } ?: minLevel
}
