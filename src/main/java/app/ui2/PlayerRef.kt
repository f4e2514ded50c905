/*
 * Player record with value equality; hidden, faction and level have defaults.
 */
package app.ui2

data class PlayerRef(val id: Int, val name: String?, val hidden: Boolean = false, val faction: String? = null, val level: Int? = null)
