package app.ui2

import org.json.JSONObject

suspend fun hackPortalJob(game: GameViewModel, portal: Portal) {
    try {
        val portalId = portal.id
        val r2 = game.sendAction(JSONObject().put("type", "hack").put("portal_id", portalId))
        // A refusal (out of reach, cooling down …) is told as a notice, in the refusal's own text.
        if (!r2.ok) game.handleActionResult(r2)
        // A hack made shows what it brought: its loot box over the map (sendAction applied the rest; SpotActionsHost.lootBox draws it).
        else { game.keepLoot(r2, portalId); LootBoxes.show(game) }
        if (r2?.result == "hack_cooldown" || r2?.result == "burnout") GameScreens.refreshItem(game, portalId)
    } finally {
        game.activeLinkIds.remove(portal.id)
    }
}

/** hackPortalJob in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class HackPortalJob(
    private val game: GameViewModel,
    private val portal: Portal,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = hackPortalJob(game, portal)
}
