package app.ui2

/**
 * Looks up by the placement's id alone. The second argument is always null here.
 */
private suspend fun readConfigIdCoroutine(placement: Portal) =
    ApiClient.fetchPortal(placement.id, null)
