/*
 * Holds one field's id, faction, points, owner and optional ids.
 */
package app.ui2

data class Field(
   val id: Int,
   val faction: String,
   val mu: Long,
   val pts: List<List<Number>>,
   val test: Boolean = false,
   val ids: List<String>? = null,
   val owner: Owner? = null
)
