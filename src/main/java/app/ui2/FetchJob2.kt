/*
 * Gives a suspend lambda that fetches a random photo with the job's token each time it is called.
 */
package app.ui2

internal fun FetchJob2.Random.fetch(): suspend () -> ApiClient.Photo2 = { ApiClient.randomPhoto(token) }
