package app.ui2

import org.json.JSONObject

/**
 * Loads a player's own glyph set when it is not known yet: from its cache file when that
 * exists and is at most 2 MiB, else through [GlyphSetStore].
 */
private class CacheFileLoader(
    private val state: GlyphSetStore,
    private val id: String?
) { suspend operator fun invoke() {
            id ?: return
            if (GlyphManager.getOwnGlyphSets()[id] != null) {
                return
            }
            // Files over 2097152 bytes (2 MiB), missing files and unparsable JSON all yield null
            // and fall through to the store.
            val fromCache = GlyphManager.getOwnGlyphSetFile(id)
                ?.takeIf { file -> file.exists() && file.length() <= 2097152L }
                ?.let { file ->
                    runCatching { GlyphManager.parseGlyphSet(JSONObject(file.readText())) }.getOrNull()
                }
            if (fromCache != null) {
                // A new map is assigned so the state sees a changed value.
                GlyphManager.ownGlyphSets.value =
                    GlyphManager.getOwnGlyphSets() + (id to fromCache)
                return
            }
            // A cache miss is loaded through the store.
            state.loadSet(id)
        } }
