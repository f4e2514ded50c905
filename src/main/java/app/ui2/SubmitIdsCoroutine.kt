/*
 * Sends the portal's id and the list of ids through ApiClient.submitIds.
 */
package app.ui2

private suspend fun SubmitIdsCoroutine(

    portal: Portal,

    ids: List<String>,

) =

    ApiClient.submitIds(

        portal.id,

        ids,

    )
