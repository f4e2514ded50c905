/*
 * Holds one portal as a data class, with a short secondary constructor that sets the optional
 * fields to null and test to false. Getters derive the hack count, the cooldown in seconds and
 * sorted heat sink labels from the hack and mods fields. countModsOf counts mods per owner, and
 * secondsUntilRewrite compares rewrite_until with the wall clock.
 */
package app.ui2

data class Portal(
    @JvmField
    val id: Int,
    @JvmField
    val name: String,
    val lat: Double,
    val lon: Double,
    val faction: String?,
    val owner_id: Int?,
    val level: Int,
    val health: Int,
    val res: List<Resource>,
    val dist: Int?,
    val photo_url: String?,
    val kind: String?,
    val owner: Owner?,
    val mods: List<PortalMod>?,
    val hack: HackParams?,
    val me_hack: HackStatus?,
    val rewrite_until: Double?,
    val photos: Int?,
    val descr: String?,
    val author: PortalAuthor?,
    val deploy_room: Map<String, String>?,
    val test: Boolean,
    val src: String?,
    @JvmField
    val address: String?,
    val recharge_cost: Int?,
    val res_by: Map<String, ResByRank>?,
) {
    /** Getters for the Java code that reads the fields through them. */
    fun getId(): Int = id
    fun getName(): String = name

    /** A copy with another photo (the name the photo queue uses). */
    fun copy(photoUrl: String?): Portal = copy(photo_url = photoUrl)

    /**
     * Falls back to 4 when hack or its burnout count is null.
     */
    val hackCount: Int get() = hack?.burnoutCount ?: 4
    val resources: List<Resource> get() = res
    /** The photo under the name the offline prefetcher reads. */
    @JvmField
    val photoUrl: String? = photo_url
    /**
     * Takes the first source present: hack.cooldownMs, then hack.cooldownSeconds, then the Limits
     * value. For example, 90000 ms gives 90.0, no source gives 300.0, and negative values become
     * 0.0.
     */
    val hackCooldownSeconds: Double
        get() {
            val ms = hack?.cooldownMs ?: Limits.instance?.hackCooldownMs
            val sec = when {
                hack?.cooldownMs != null -> hack.cooldownMs.toDouble() / 1000
                hack?.cooldownSeconds != null -> hack.cooldownSeconds
                ms != null -> ms.toDouble() / 1000.0
                else -> null
            }
            return (sec ?: 300.0).coerceAtLeast(0.0)
        }
    /**
     * Keeps mods of type heat_sink or whose item starts with heat_, written as slot:item with -1
     * for a missing slot. Sorting is by text, so 10: comes before 2:.
     */
    val heatSinkSummaries
        get() = (mods ?: emptyList())
            .filter { it.type == "heat_sink" || it.item?.startsWith("heat_") == true }
            .map { "${it.slot ?: -1}:${it.item}" }
            .sorted()

    constructor(
        id: Int,
        name: String,
        lat: Double,
        lon: Double,
        faction: String?,
        level: Int,
        health: Int,
        resources: List<Resource>,
        photoUrl: String?,
    ) : this(
        id = id,
        name = name,
        lat = lat,
        lon = lon,
        faction = faction,
        owner_id = null,
        level = level,
        health = health,
        res = resources,
        dist = null,
        photo_url = photoUrl,
        kind = null,
        owner = null,
        mods = null,
        hack = null,
        me_hack = null,
        rewrite_until = null,
        photos = null,
        descr = null,
        author = null,
        deploy_room = null,
        test = false,
        src = null,
        address = null,
        recharge_cost = null,
        res_by = null,
    )

    fun countModsOf(targetOwnerId: Int?): Int {
        // A null owner id counts nothing, even mods whose ownerId is also null.
        if (targetOwnerId == null) return 0
        return (mods ?: emptyList()).count { it.ownerId == targetOwnerId }
    }

    companion object {
        /**
         * Seconds left until rewrite_until, clamped at 0, so a null or past time gives 0.0.
         */
        fun secondsUntilRewrite(portal: Portal): Double = maxOf(0.0, (portal.rewrite_until ?: 0.0) - System.currentTimeMillis() / 1000.0)
    }
}
