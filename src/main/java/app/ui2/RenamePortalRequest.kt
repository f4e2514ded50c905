package app.ui2

import org.json.JSONObject

/**
 * Sends portal_id and name as JSON and returns the post result unchanged.
 */
private suspend fun renamePortal(portalId: Int, name: String): Any? {
    return ApiClient.post(
        path = "/v1/portal/rename",
        json = JSONObject().put("portal_id", portalId).put("name", name),
    )
}

/** The rename of a spot as a block for GameViewModel.retryOnScreenCall; the second value is unused. */
fun RenamePortalRequest(portalId: Int, unused: Any?, name: String): suspend () -> Any? = { renamePortal(portalId, name) }
