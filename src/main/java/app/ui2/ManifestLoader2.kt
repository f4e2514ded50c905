/*
 * Loads the glyph manifest. The first call seeds state from the copy saved on disk, then each call
 * fetches a fresh manifest and processes whichever manifest GlyphManager holds. Shared flags on
 * GlyphManager coordinate overlapping calls: a call made during a refresh only marks it pending,
 * and the running loop then makes another pass.
 */
package app.ui2

import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ManifestLoader2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!GlyphManager.cacheLoaded) {
            // The flag is set before the read, so a missing or broken file is never retried by
            // later calls.
            GlyphManager.cacheLoaded = true
            // Start from the manifest stored on disk, if it can be read
            val cached = runCatching {
                // Any failure to read or parse the file becomes null and leaves state unchanged.
                GlyphManager.parseManifest(JSONObject(File(GlyphManager.storageDir(), "manifest.json").readText()))
            }.getOrNull()
            if (cached != null) {
                GlyphManager.syncedManifest = cached
                GlyphManager.applyManifest(cached)
                GlyphManager.onManifestChanged()
            }
        }
        if (GlyphManager.refreshing) {
            // A refresh is already running; ask it to go round once more
            GlyphManager.pendingRefresh = true
            return
        }
        GlyphManager.refreshing = true
        try {
            do {
                // The flag is cleared at the start of each pass, so only requests that arrive
                // during this pass cause another pass.
                GlyphManager.pendingRefresh = false
                var mFetchManifest: Manifest? = null
                // A failed fetch is ignored, and the pass still processes the manifest already
                // held.
                try {
                    mFetchManifest = GlyphManager.fetchManifest()
                } catch (e: Exception) {
                }
                if (mFetchManifest != null) {
                    GlyphManager.syncedManifest = mFetchManifest
                    GlyphManager.applyManifest(mFetchManifest)
                    GlyphManager.onManifestChanged()
                }
                val manifestI = GlyphManager.manifest
                if (manifestI != null) {
                    GlyphManager.processManifest(manifestI)
                }
            } while (GlyphManager.pendingRefresh)
        } finally {
            // Runs even on an exception or cancellation, so later calls are not left returning
            // early.
            GlyphManager.refreshing = false
        }
    }
}
