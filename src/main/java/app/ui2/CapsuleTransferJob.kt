/*
 * Moves items between two capsules. When both ids match it returns false without any call.
 * Otherwise it builds a request payload and a delta map (negateValues(items) for the source, items
 * for the target) and returns the result of canUseCube under "capsule_transfer".
 */
package app.ui2

class CapsuleTransferJob (
    private val repository: GameViewModel,
    private val items: LinkedHashMap<*, *>,
    private val fromCapsule: ItemBox,
    private val toCapsule: ItemBox,
) {

    suspend operator fun invoke(): Any? {
        val fromId = fromCapsule.id
        return if (fromId == toCapsule.id) {
            false
        } else {
            val toId = toCapsule.id
            val payload = buildJsonObject(
                Pair("from_capsule_id", fromId),
                Pair("to_capsule_id", toId),
                Pair("items", items)
            )
            val deltas = mapOf(
                Pair(fromCapsule.id, negateValues(items)),
                Pair(toId, items)
            )
            val pending = PendingSlots(null, deltas, 1)
            canUseCube(repository, "capsule_transfer", payload, pending)
        }
    }
}
