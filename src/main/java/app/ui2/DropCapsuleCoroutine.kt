/*
 * Sends a drop request for the capsule, with to_player only when parseUsername returns a name. It
 * calls onDone on success and otherwise clears lastErrorCode.
 */
package app.ui2

suspend fun dropCapsule(
    game: GameViewModel,
    capsule: ItemBox,
    toPlayer: String?,
    onDone: () -> Unit
) {
    val payload = buildJsonObject("capsule_id" to capsule.id)
    parseUsername(toPlayer)
        ?.let { name ->
            payload.put("to_player", name)
        }
    val dropResult = checkCubeUsable(
        game,
        "drop",
        payload
    )
    // The cast throws if checkCubeUsable returns anything but a Boolean.
    if (dropResult as Boolean) {
        onDone.invoke()
    } else {
        game.lastErrorCode = null
    }
}
