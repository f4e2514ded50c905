/*
 * Holds one feed event whose accessors read params loosely. Numbers are rounded, strings are
 * parsed, and any other type or a missing key gives null.
 */
package app.ui2

import kotlin.math.abs
import kotlin.math.roundToInt

/** One feed event; [params] holds its loosely typed values. */
data class FeedEvent(
    val id: Int,
    val ts: Double?,
    val kind: String?,
    val actor: FeedActor?,
    val portal: FeedPlace?,
    val target: FeedPlace?,
    val text_key: String?,
    val params: LinkedHashMap<String, Any?>,
) {
    fun getString(key: String): String? = when (val v = params[key]) {
        is Number -> v.toDouble().takeIf {
            // NaN fails this check, so NaN yields null rather than a number string.
            abs(it) <= Double.MAX_VALUE
        }?.let { it.roundToInt().toString() }
        is String -> v
        else -> null
    }

    fun getInt(key: String): Int? = when (val v = params[key]) {
        is Number -> v.toDouble().takeIf {
            // Numbers with a magnitude of 1e12 or more give null. A string must parse as a whole
            // Int, so "3.0" gives null.
            abs(it) <= Double.MAX_VALUE && abs(it) < 1e12
        }?.roundToInt()

        is String -> v.toIntOrNull()
        else -> null
    }

    fun getMillis(): Long? = when (val v = params["mu"]) {
        is Number -> v.toDouble().takeIf {
            // Reads the "mu" entry. Values with a magnitude of 9e15 or more give null, and string
            // values must be whole longs.
            abs(it) <= Double.MAX_VALUE && abs(it) < 9.0E15
        }?.let { Math.round(it) }

        is String -> v.toLongOrNull()
        else -> null
    }
}
