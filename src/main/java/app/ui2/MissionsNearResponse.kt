/*
 * Carries a nonce with an optional NearMissionDto list and active_max.
 */
package app.ui2

data class MissionsNearResponse(
    val nonce: String,
    val missions: ArrayList<NearMissionDto>?,
    val active_max: Int?,
) {
    companion object
}
