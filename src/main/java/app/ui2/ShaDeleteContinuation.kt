package app.ui2

import org.json.JSONObject

// Asks the server to delete the entry with this sha256; the reply is discarded.
private suspend fun deleteBySha256(client: GlyphSetStore, sha256: String) {
    // Only the sha256 field goes in the request body; nothing else identifies the entry.
    client.sendRequest("delete", JSONObject().put("sha256", sha256))
}
