/*
 * Holds a portal's current name, description, photo, faction, level and health, each optional.
 */
package app.ui2

data class ModPortalNow(
    val name: String?,
    val descr: String?,
    val photo_url: String?,
    val faction: String?,
    val level: Int?,
    val health: Int?,
)
