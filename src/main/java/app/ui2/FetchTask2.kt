/*
 * Loads the photo's id through ApiClient.load and returns the result untyped.
 */
package app.ui2

suspend fun FetchTask2(photo: PortalPhoto): Any? {
    return ApiClient.load(photo.id)
}
