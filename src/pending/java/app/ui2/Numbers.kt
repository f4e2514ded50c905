package app.ui2

/** Number and error helpers of the screens. */
object Numbers {
    /** [value] limited to [min]..[max]. */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /** An error the server named in its answer ([ServerError]). */
    fun ErrorBody(kind: Int, error: String, body: org.json.JSONObject?, retry: Boolean): ServerError =
        ServerError(kind, error, body, retry)
}
