/*
 * Holds one immutable preview: a yes/no flag with an optional reason, plus level, AP, XM, item,
 * round and bonus figures.
 */
package app.ui2

data class RecursionPreview(
  val can: Boolean,
  val why: String?,
  val level: Int,
  val minLevel: Int,
  val ap: Long,
  val apTotal: Long,
  val xmMaxNow: Int,
  val xmMaxAfter: Int,
  val itemsLocked: Map<*, *>,
  val rounds: Int,
  val nextRound: Int,
  val bonusNow: Int,
  val bonusAfter: Int
) {
  companion object
}
