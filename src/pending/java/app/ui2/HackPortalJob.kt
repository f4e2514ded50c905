package app.ui2

import org.json.JSONObject

suspend fun hackPortalJob(game: GameViewModel, portal: Portal) {
    try {
        val portalId = portal.id
        val r2 = game.sendAction(JSONObject().put("type", "hack").put("portal_id", portalId))
        if (r2?.result == "hack_cooldown" || r2?.result == "burnout") GameScreens.refreshItem(game, portalId)
    } finally {
        game.activeLinkIds.remove(portal.id)
    }
}
