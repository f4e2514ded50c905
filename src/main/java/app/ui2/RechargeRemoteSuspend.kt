/*
 * Sends a recharge_remote JSON request carrying the given portal's id.
 */
package app.ui2

suspend fun GameViewModel.rechargeRemoteSuspend(portal: Portal) {
    sendRechargeRequest(
        buildJsonObject(
            "type" to "recharge_remote",
            "portal_id" to portal.id,
        )
    )
}
