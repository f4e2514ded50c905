package app.ui2

/** Number and error helpers of the screens. */
object Numbers {
    /** How many flow bars a 64-unit strip holds at each flow speed 0..3 (BadgeDrawer.flowBitmap). */
    @JvmField
    val barCounts = intArrayOf(2, 3, 4, 6)

    /** [value] limited to [min]..[max]. */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /** An error the server named in its answer ([ServerError]). */
    fun ErrorBody(kind: Int, error: String, body: org.json.JSONObject?, retry: Boolean): ServerError =
        ServerError(kind, error, body, retry)
}
