package app.ui2

import org.json.JSONObject

/**
 * The photo is sent only when the body has a "photo" key.
 */
private suspend fun submitPortal(body: JSONObject, photo: ValueMapper2?): Any? = ApiClient.post(
    "/v1/portal/submit",
    body,
    if (body.has("photo")) photo else null,
)

/** The submit call as a retryable block (see LimitsLoader2). */
internal fun SubmitPortalCoroutine(body: JSONObject, photo: ValueMapper2?): suspend () -> Any? = { submitPortal(body, photo) }
