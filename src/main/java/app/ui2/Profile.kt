/*
 * Immutable record of one user's game state. It groups flat counters such as ap, level and xm with
 * nested objects such as account, limits, settings and device. As a data class it gets value
 * equality, hashCode and copy from its constructor properties, so two instances holding equal
 * values compare equal. Non-nullable fields such as name, faction, cooldownUntil, modAccessKnown
 * and needsFaction must always be supplied, while every nullable field may be null and prints as
 * null in the text form.
 */
package app.ui2

data class Profile(
    @JvmField
    val id: Int,
    val name: String,
    val faction: String,
    val status: String,
    val cooldownUntil: Double,
    val ap: Int,
    val level: Int,
    val nextLevelAp: Int?,
    val xm: Int,
    @JvmField
    val xmMax: Int,
    val inventory: Map<String, Any>,
    val restrictedReason: String?,
    val speedState: String?,
    val speedKmh: Double?,
    val locTs: Double?,
    val passengerAck: Boolean?,
    val account: Account?,
    val accounts: List<Any>?,
    @JvmField val nick: String?,
    val avatarUrl: String?,
    val deleteAt: Double?,
    val deleteGraceDays: Int?,
    val legal: LegalInfo?,
    val pendingRewards: ArrayList<Any>?,
    val nickRequest: NickRequest?,
    val feedAchievements: Boolean?,
    val role: String?,
    val levelAp: Int?,
    val modQueue: Int?,
    val modAccess: String?,
    val modAccessKnown: Boolean,
    val sovet: AdviceInfo?,
    val nextLevel: NextLevel?,
    val inserts: InsertsSummary?,
    val needsFaction: Boolean,
    val limits: Limits?,
    val integrity: MeIntegrity?,
    val location: MeIntegrity?,
    val settings: MeSettings?,
    val telegramLinked: Boolean?,
    val feedbackUnread: Int?,
    val subsToday: SubLimits?,
    val speed: MeSpeed?,
    val xmEmpty: Boolean?,
    val xmLowAt: Int?,
    val tester: Boolean?,
    val rounds: Int?,
    val maxLevel: Int?,
    val apTotal: Long?,
    val xpBonusPct: Int?,
    val roundStamps: ArrayList<Any>?,
    val recursion: RecursionInfo?,
    val turn: MeTurn?,
    val device: DeviceState?,
    val factionChange: FactionChange?
) {
    // Text form uses the snake_case field names.
    override fun toString(): String =
        "Me(id=$id, name=$name, faction=$faction, status=$status, cooldown_until=$cooldownUntil, ap=$ap" +
            ", level=$level, next_level_ap=$nextLevelAp, xm=$xm, xm_max=$xmMax, inventory=$inventory" +
            ", restricted_reason=$restrictedReason, speed_state=$speedState, speed_kmh=$speedKmh, loc_ts=$locTs" +
            ", passenger_ack=$passengerAck, account=$account, accounts=$accounts, nick=$nick, avatar_url=$avatarUrl" +
            ", delete_at=$deleteAt, delete_grace_days=$deleteGraceDays, legal=$legal, pending_rewards=$pendingRewards" +
            ", nick_request=$nickRequest, feed_achievements=$feedAchievements, role=$role, level_ap=$levelAp" +
            ", mod_queue=$modQueue, mod_access=$modAccess, modAccessKnown=$modAccessKnown, sovet=$sovet, next_level=" +
            "$nextLevel, inserts=$inserts, needs_faction=$needsFaction, limits=$limits, integrity=$integrity, location=" +
            "$location, settings=$settings, telegramLinked=$telegramLinked, feedback_unread=$feedbackUnread, subs_today=$subsToday" +
            ", speed=$speed, xm_empty=$xmEmpty, xm_low_at=$xmLowAt, tester=$tester, rounds=$rounds" +
            ", max_level=$maxLevel, ap_total=$apTotal, xp_bonus_pct=$xpBonusPct, round_stamps=$roundStamps" +
            ", recursion=$recursion, turn=$turn, device=$device, faction_change=$factionChange)"
}
