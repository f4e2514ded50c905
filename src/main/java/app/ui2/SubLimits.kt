/*
 * Holds submission limits and permissions, with nullable fields for limits that may be absent.
 * Alias getters expose fields under the submit queue's names, and the custom copy maps those names
 * back onto the generated copy. A top-level factory takes the server's snake_case names and
 * forwards each one by name.
 */
package app.ui2

/**
 * Every constructor parameter counts in equals, hashCode and the generated copy. nameMax,
 * descrMax, canSubmit and appGallery are the only non-null fields.
 */
data class SubLimits(
    val minLevel: Int?, val perDay: Int?, val usedToday: Int?,
    val minDistM: Double?, @JvmField val photoMaxMb: Double?,
    val canSubmit: Boolean, val refusal: String?,
    val nameMax: Int, val descrMax: Int,
    val appRadiusM: Double?, val appGallery: Boolean,
    val leftToday: Int?, val waitS: Double?,
    val reportReasons: Map<String, String>?, val photoPx: Int?,
) { companion object { val Companion = SubmitRulesParser } 
    /** The longest side, in pixels, that a submitted photo may have; null: any. */
    val scale: Int? get() = photoPx
    fun getPhotoMaxMb(): Double? = photoMaxMb
    val canSubmitHere: Boolean get() = canSubmit
    val refuseKind: String? get() = refusal
    /**
     * The nearby names alias the per-day counters: nearbyCap is the cap, nearbyCount is the used
     * count and nearbyRemaining is what is left.
     */
    val nearbyCap: Int? get() = perDay
    val nearbyCount: Int? get() = usedToday
    val nearbyRemaining: Int? get() = leftToday
    val retryAfterSec: Double? get() = waitS

    /** A copy with the counters and the refusal replaced (the names the submit queue uses). */
    fun copy(
        nearbyCap: Int? = perDay, nearbyCount: Int? = usedToday, canSubmitHere: Boolean = canSubmit,
        refuseKind: String? = refusal, nearbyRemaining: Int? = leftToday, retryAfterSec: Double? = waitS,
    ): SubLimits = copy(perDay = nearbyCap, usedToday = nearbyCount, canSubmit = canSubmitHere,
        refusal = refuseKind, leftToday = nearbyRemaining, waitS = retryAfterSec)
}

/** The limits object under the server's field names. */
fun SubLimits(
    min_level: Int?, per_day: Int?, used_today: Int?, min_dist_m: Double?, photo_max_mb: Double?,
    can_submit: Boolean, refusal: String?, name_max: Int, descr_max: Int, app_radius_m: Double?,
    app_gallery: Boolean, left_today: Int?, wait_s: Double?, report_reasons: Map<String, String>?, photo_px: Int?,
    @Suppress("UNUSED_PARAMETER") named: Unit = Unit,
): SubLimits = SubLimits(
    minLevel = min_level, perDay = per_day, usedToday = used_today, minDistM = min_dist_m, photoMaxMb = photo_max_mb,
    canSubmit = can_submit, refusal = refusal, nameMax = name_max, descrMax = descr_max, appRadiusM = app_radius_m,
    appGallery = app_gallery, leftToday = left_today, waitS = wait_s, reportReasons = report_reasons, photoPx = photo_px,
)
