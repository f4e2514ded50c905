/*
 * Immutable set of limits and cooldowns; most fields are nullable, and one shared copy sits in a
 * companion field.
 */
package app.ui2

data class Limits(
    val actionCooldownMs: Map<String, Long>,
    val ratePerMin: Int?,
    val hackCooldownMs: Long?,
    val linkCheckPauseMs: Long?,
    val deployLimit: Map<String, Int>,
    val portalRangeM: Double?,
    val portalRangeGpsSlackM: Double?,
    val gpsActionsMaxAccM: Double?,
    val gpsActionsResumeAccM: Double?,
    val authTelegram: Boolean?,
    val authEmail: Boolean?,
    val modsPerPlayer: Int?,
    val nickChangeDays: Int?,
    val nickHoldDays: Int?,
    val nickHistoryDays: Int?,
    val xmCost: XmCost?,
    val echoActions: Set<String>?,
    val rechargeRemotePosMaxAgeMin: Int?,
    val linkNewMinLamps: Int?
) {
    companion object {
        @JvmField @Volatile var instance: Limits? = null
    }
}
