/*
 * Holds the optional details of one action as a data class, where a field left unset stays null,
 * except insertCopiesMoved, which starts at 0. Its one method reads only loot and capsules_created
 * and returns a new map, so the object is never changed.
 */
package app.ui2

/**
 * Because every parameter has a default, callers can pass just the fields that apply by name. The
 * generated equals, hashCode and copy cover all of them.
 */
data class ActionDetail(
    val loot: Map<String, Int>? = null,
    val ap: Int? = null,
    val xm_lost: Int? = null,
    val slot: Int? = null,
    val link_id: Int? = null,
    val dist_m: Int? = null,
    val range_m: Int? = null,
    val fields: ArrayList<Any?>? = null,
    val mu: Long? = null,
    val links_destroyed: Int? = null,
    val fields_destroyed: Int? = null,
    val hit: Int? = null,
    val destroyed: Int? = null,
    val neutralized: Int? = null,
    val damage: Int? = null,
    val radius: Int? = null,
    val bonus: Double? = null,
    val glyph: GlyphResult? = null,
    val session: Int? = null,
    val glyphs: ArrayList<Any?>? = null,
    val time_limit: Double? = null,
    val nodes: ArrayList<Any?>? = null,
    val snap_r: Double? = null,
    val phrase: GlyphPhrase? = null,
    val timing: GlyphTimingRules? = null,
    val xm: Int? = null,
    val resonators: Int? = null,
    val limit: Int? = null,
    val speed_kmh: Double? = null,
    val wait_s: Double? = null,
    val item: String? = null,
    val inventory_full: Boolean? = null,
    val retry_after_ms: Double? = null,
    val acc: Double? = null,
    val age_min: Int? = null,
    val max_min: Int? = null,
    val items: Map<String, Int>? = null,
    val xm_over: Int? = null,
    val capsule_id: Int? = null,
    val need: Int? = null,
    val have: Int? = null,
    val room: Int? = null,
    val count: Int? = null,
    val max_len: Int? = null,
    val xm_max: Int? = null,
    val used: Int? = null,
    val cap: Int? = null,
    val mods_destroyed: Int? = null,
    val kind: String? = null,
    val faction: String? = null,
    val owner_id: Int? = null,
    val lock_s: Double? = null,
    val commands: List<Any?>? = null,
    val commands_unknown: Int? = null,
    val command_glyphs: ArrayList<Any?>? = null,
    val pile: Pile? = null,
    val pile_id: Int? = null,
    val from: PileFrom? = null,
    val pack: GlyphPackUse? = null,
    val reward_id: Int? = null,
    val level: Int? = null,
    val code_id: Int? = null,
    val left: Int? = null,
    val expires_at: Double? = null,
    val expired_at: Double? = null,
    val insert: InsertCard? = null,
    val inserts: ArrayList<Any?>? = null,
    val insertCopiesMoved: Int = 0,
    val mission_id: Int? = null,
    val title: String? = null,
    val idx: Int? = null,
    val done_n: Int? = null,
    val steps_n: Int? = null,
    val completed: Boolean? = null,
    val test: Boolean? = null,
    val stamp_series: ArrayList<Any?>? = null,
    val capsules_created: ArrayList<CreatedBox>? = null,
    val capsules_full: Map<*, *>? = null,
    val backfire: ArrayList<BackfireHit>? = null,
    val backfire_xm: Int? = null,
    val lamps: ArrayList<LampHit>? = null,
    val origin: Int? = null,
    val target: Int? = null,
    val link_ap: Int? = null,
    val ap_total: Int? = null,
    val side: String? = null,
) {
    // Loot counts minus one for every created capsule of that kind; entries reaching zero are dropped.
    fun remainingLoot(): MutableMap<String, Int> {
        // Null loot gives an empty map. Copying into a new mutable map means the stored loot is
        // not changed.
        val left = (loot ?: emptyMap()).toMutableMap()
        // Null capsules_created is treated as empty, and the result then equals loot.
        for (created in (capsules_created ?: emptyList())) {
            // A capsule kind missing from loot is skipped, so no new key or negative count
            // appears.
            val n = left[created.kind]
            // For example, loot {"a":2} with three created "a" capsules goes from 2 to 1, then the
            // key is removed, and the third "a" is ignored.
            if (n != null) if (n > 1) left[created.kind] = n - 1 else left.remove(created.kind)
        }
        // The caller owns the returned map and can change it freely.
        return left
    }
}
