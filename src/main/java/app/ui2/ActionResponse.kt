/*
 * Holds the fields of one action response, most of them nullable. copyWithNothingResult turns any
 * response into a failed one whose result is "nothing" and keeps every other field.
 */
package app.ui2

data class ActionResponse(val nonce: String, val ok: Boolean, val result: String, val detail: ActionDetail, val me: Profile,
        val portal: Portal?, val repeat: Boolean?,
        val capsules: ArrayList<Capsule>?, val inventory_space: InventorySpace?, val recycle_xm: Map<String, Double>?, val ground: ArrayList<GroundItem>?, val pending_rewards: ArrayList<PendingReward>?, val missions: ArrayList<MissionProgress>?, val item_limits: ItemLimits?) {
    companion object {
        @JvmStatic
        fun copyWithNothingResult(r: ActionResponse): ActionResponse = r.copy(ok = false, result = "nothing")
    }
}
