package app.ui2

/**
 * One mission (route) card.
 */
data class MissionCard(
    val id: Int,
    val title: String?,
    val descr: String?,
    val image_url: String?,
    val thumb_url: String?,
    val ordered: Boolean?,
    // Step count.
    val steps_n: Int?,
    // Route start point.
    val lat: Double?,
    val lon: Double?,
    val dist_m: Double?,
    val author: MissionAuthor?,
    val completions: Int?,
    // "active" / "done".
    val state: String?,
    val done_n: Int?,
    val steps: List<Any?>?,
    val status: String?,
    val reason: String?,
    val created_at: Double?,
    val stamps: MissionStamps?,
) {
    val missionTitle: String
        /**
         * Title, or a localized default when it is missing or empty.
         */
        get() =
            title
                ?.takeIf { it.isNotEmpty() }
                ?: Messages.localize("Маршрут", "Route")

    /**
     * Both flags compare exactly and case-sensitively, so a null or any other state leaves
     * isActive and isDone both false.
     */
    val isActive: Boolean get() = state == "active"

    val isDone: Boolean get() = state == "done"

    @JvmName("activeNow")
    fun isActive(): Boolean = isActive

    @JvmName("doneNow")
    fun isDone(): Boolean = isDone

    @JvmName("titleText")
    fun title(): String = missionTitle

    fun displayTitle(): String = missionTitle

    val createdAt: Double? get() = created_at

    /** The cover picture: the full image, else the thumbnail. */
    val cover: String? get() = image_url
    val coverFallback: String? get() = thumb_url

    val stepsCount: Int get() = steps_n ?: steps?.size ?: 0
    val doneCount: Int get() = done_n ?: 0
}
