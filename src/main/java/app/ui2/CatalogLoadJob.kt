/*
 * Loads the medal catalog in two guarded stages: while the refreshing flag is unset, it sets it
 * and restores the stored etag, cached catalog and icons from disk; while ready is unset, it
 * fetches the catalog and then downloads icons.
 */
package app.ui2

import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal suspend fun CoroutineScope.catalogLoadJob() {
  if (!MedalCatalog.refreshing) {
    MedalCatalog.refreshing = true
    MedalCatalog.etag = runCatching {
      File(MedalCatalog.catalogDir, "etag").readText().trim().ifEmpty { null }
    }.getOrNull()
    val cached = runCatching {
      val json = JSONObject(File(MedalCatalog.catalogDir, "catalog.json").readText())
      MedalCatalog.parseCatalog(json)
    }.getOrNull()
    if (cached == null) {
      // An etag with no parsable cached catalog is dropped.
      MedalCatalog.etag = null
    } else {
      MedalCatalog.loadCachedIcons(cached)
    }
  }
  if (!MedalCatalog.ready) {
    MedalCatalog.ready = true
    try {
      MedalCatalog.fetchCatalog()
    } catch (e: Exception) {
      // Refresh failures are ignored
    }
    MedalCatalog.ready = false
    MedalCatalog.downloadIcons()
  }
}
