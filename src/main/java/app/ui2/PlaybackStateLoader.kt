/*
 * Restores saved playback state into the shared PlaybackStore, then refreshes the manifest when
 * due and syncs files. Restoring happens only while `PlaybackStore.pending` is false, and the flag
 * is set first. A missing or malformed state.json is ignored, yet parseManifest still runs.
 */
package app.ui2

import org.json.JSONObject
import java.io.File

class PlaybackStateLoader {
    suspend fun load() {
        if (!PlaybackStore.pending) {
            PlaybackStore.pending = true
            // Fields assigned before a parse error keep their values, so a partly broken file can
            // restore only some state.
            runCatching {
                val json = JSONObject(File(PlaybackStore.getCacheDir(), "state.json").readText())
                PlaybackStore.manifest = json.optJSONObject("manifest")
                PlaybackStore.etag = JsonUtils.optStringOrNull("etag", json)
                // A missing checked_at reads as 0, so the next check below always fetches.
                PlaybackStore.checkedAt = json.optLong("checked_at", 0L)
                val playing = json.optJSONObject("playing")
                if (playing != null) {
                    val it = playing.keys()
                    while (it.hasNext()) {
                        val k = it.next()
                        JsonUtils.optStringOrNull(k, playing)?.let {
                            PlaybackStore.playingById[k] = it
                        }
                    }
                }
                val goneSinceObj = json.optJSONObject("gone_since")
                if (goneSinceObj != null) {
                    val it2 = goneSinceObj.keys()
                    while (it2.hasNext()) {
                        val k = it2.next()
                        PlaybackStore.goneSince[k] = goneSinceObj.optLong(k)
                    }
                }
            }
            PlaybackStore.parseManifest()
        }
        val nowMs = System.currentTimeMillis()
        // Fetches when no download is running and 30 minutes (1,800,000 ms) have passed since the
        // last check; e.g. checkedAt 0 always qualifies.
        if (!PlaybackStore.isDownloading && nowMs - PlaybackStore.checkedAt >= 30 * 60 * 1000L) {
            PlaybackStore.isDownloading = true
            PlaybackStore.failedFiles.clear()
            try {
                PlaybackStore.fetchManifest(nowMs)
            } catch (_: Exception) { }
            PlaybackStore.isDownloading = false
            PlaybackStore.syncFiles()
        } else {
            PlaybackStore.syncFiles()
        }
    }
}
