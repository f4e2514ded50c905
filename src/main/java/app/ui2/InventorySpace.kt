/*
 * Holds nullable inventory capacity figures and resolves per-kind limits, where an entry in kinds
 * overrides the general capsule fields for that kind.
 */
package app.ui2

data class InventorySpace(
  val used: Int?,
  val cap: Int?,
  val items: Int?,
  val capsules: Int?,
  val in_capsules: Int?,
  val capsule_limit: Int?,
  val capsule_items_max: Int?,
  val kinds: LinkedHashMap<String, KindCriteria>?,
  val in_capsules_free: Int?,
) {
  // A kind listed in [kinds] uses its own entry; any other kind falls back to capsule_items_max.
  fun getSizeLimitFor(kind: String): Int? {
    // containsKey, not a null check, picks the branch: a listed kind whose itemsMax is null
    // returns null, not capsule_items_max.
    if (kinds != null && kinds.containsKey(kind)) {
      return kinds[kind]?.itemsMax
    }
    return capsule_items_max
  }

  // A kind listed in [kinds] uses its own entry; otherwise only "pencil_case" has a limit.
  fun getLimitFor(kind: String): Int? {
    if (kinds != null && kinds.containsKey(kind)) {
      return kinds[kind]?.limit
    }
    // Unlisted kinds other than pencil_case get null.
    if (kind == "pencil_case") {
      return capsule_limit
    }
    return null
  }
}
