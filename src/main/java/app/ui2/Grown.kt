/*
 * Pairs an optional timestamp with an untyped map of items.
 */
package app.ui2

data class Grown(
  val ts: Double?,
  val items: Map<*, *>,
)
