/*
 * Holds one mod entry with slot, item, type, rarity and owner, all nullable.
 */
package app.ui2

data class PortalMod(
    val slot: Int?,
    val item: String?,
    val type: String?,
    val rarity: String?,
    val owner_id: Int?,
    val owner: Owner?,
)
