/*
 * Bundles the flags, layers, viewport, map object lists, selection, pulses and keys as one value,
 * so data class equality compares them all together.
 */
package app.ui2

internal data class Inputs(
    val debug: Boolean, val map3D: Boolean, val tilted: Boolean,
    val layers: MapLayers, val view: MapViewport?,
    val portals: List<*>, val links: List<*>,
    val fields: List<*>, val fresh: Set<Portal>,
    val selected: Int?, val near: List<*>,
    val globs: List<GlobCell>, val ground: List<*>,
    val pulses: ArrayList<Pulse>, val keys: HashMap<String, String>
)
