/*
 * Posts an upload-ticket request built from meta plus purpose, sha256, byte size and content type,
 * and returns postJson's result.
 */
package app.ui2

import org.json.JSONObject

/**
 * Создать тикет на загрузку
 */
suspend fun UploadTicketRequest(
    purpose: String,
    sha256: String,
    bytes: ByteArray,
    ctype: String,
    meta: JSONObject?,
): JSONObject? {
    // These keys overwrite any meta fields with the same names.
    val body = JSONObject(meta?.toString() ?: "{}")
        .put("purpose", purpose)
        .put("sha256", sha256)
        .put("size", bytes.size)
        .put("ctype", ctype)
    return ApiClient.postJson("/v1/upload/ticket", body)
}
