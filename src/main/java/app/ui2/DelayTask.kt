/*
 * Fetches the player's value from the API by the reference's id.
 */
package app.ui2

private suspend fun DelayTask(pref: PlayerRef): Double? = ApiClient.fetchPlayerValue(pref.id)
