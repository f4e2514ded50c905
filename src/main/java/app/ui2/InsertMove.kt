/*
 * Holds one move record: kind, time, actor and portal, each nullable.
 */
package app.ui2

data class InsertMove(
  val kind: String?,
  val at: Double?,
  val by: InsertWho?,
  val portal: InsertWho?,
)
