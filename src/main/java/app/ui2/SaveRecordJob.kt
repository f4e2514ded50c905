/*
 * Passes the photo's id, key and code to ApiClient.saveRecord, suspending meanwhile.
 */
package app.ui2

internal suspend fun saveRecord(repo: PortalPhoto, key: String, code: String) {
    ApiClient.saveRecord(repo.id, key, code)
}
