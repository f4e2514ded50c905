package app.ui2

/**
 * The mip level the atlas packs "pg" glyphs at for a map [zoom]: 0 (full size) from zoom 16, one
 * halving per zoom level below, at most [GlyphAtlas]'s two halvings.
 */
fun GameScreens3.calcMipLevel(zoom: Double): Int = (16 - Math.floor(zoom).toInt()).coerceIn(0, 2)

/**
 * Orders by this one-argument selector's value, then by [next]'s (both give Comparable values); the
 * receiver is any Function so that selectors declared against kotlin.jvm.functions.Function1 match.
 */
@Suppress("UNCHECKED_CAST")
infix fun Function<Any?>.then(next: (Any?) -> Any?): Comparator<Any?> {
    val first = this as (Any?) -> Any?
    return compareBy({ first(it) as Comparable<*>? }, { next(it) as Comparable<*>? })
}
