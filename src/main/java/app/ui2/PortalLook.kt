/*
 * The secondary constructor fills each field from the Portal field of the same name, except res,
 * which takes resources.
 */
package app.ui2

/** Immutable snapshot of selected portal fields. */
data class PortalLook(
    val id: Int, val lat: Double, val lon: Double, val faction: String?,
    val level: Int, val health: Int, val res: List<List<Any?>>, val test: Boolean
) {
    constructor(p: Portal) : this(p.id, p.lat, p.lon, p.faction, p.level, p.health, p.resources, p.test)
}
