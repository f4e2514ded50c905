/*
 * Response record holding a nonce, stats and medals, plus optional extra fields.
 */
package app.ui2

data class StatsResponse(
    val nonce: String,
    val stats: Map<*, *>,
    val medals: List<*>,
    @JvmField val labels: Map<*, *>?,
    val next_level: NextLevel?,
    val missions: ArrayList<*>?,
    val medals_version: String?,
)
