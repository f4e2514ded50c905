package app.ui2

/**
 * Nullable fields may be absent, while canSubmit, nameMax, descrMax and appGallery are always set.
 */
data class SubLimits(
    val minLevel: Int?, val perDay: Int?, val usedToday: Int?,
    val minDistM: Double?, val photoMaxMb: Double?,
    val canSubmit: Boolean, val refusal: String?,
    val nameMax: Int, val descrMax: Int,
    val appRadiusM: Double?, val appGallery: Boolean,
    val leftToday: Int?, val waitS: Double?,
    val reportReasons: Map<String, String>?, val photoPx: Int?,
) { companion object { val Companion = SubmitRulesParser() } }
