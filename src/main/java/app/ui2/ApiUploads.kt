package app.ui2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Photo uploads through ApiClient: a ticket from /v1/upload/ticket, the bytes PUT to
// /v1/upload/{id}, then the request that uses the upload (a spot submission, a spot photo).

/** The path of the request that uses an upload of [kind]. */
private fun submitPath(kind: String): String = when (kind) {
    "sub" -> "/v1/portal/submit"
    "portal_photo" -> "/v1/portal/photo"
    else -> "/v1/$kind"
}

/** PUTs [bytes] to [path] (an API path or a full URL); the answer's JSON, or an empty object. */
suspend fun ApiClient.upload(path: String, contentType: String, onProgress: ((Float) -> Unit)?, bytes: ByteArray): JSONObject =
    withContext(Dispatchers.IO) { UploadCoroutine(path, contentType, onProgress, bytes, null).invokeSuspend(Unit) as JSONObject }

/** Asks for an upload ticket for [bytes]; returns the upload id. */
suspend fun ApiClient.uploadTicket(kind: String, bytes: ByteArray, extra: JSONObject?): String {
    val body = JSONObject(extra?.toString() ?: "{}")
        .put("kind", kind)
        .put("bytes", bytes.size)
        .put("sha256", SubmitQueue.sha256Hex(bytes))
    val ticket = request("/v1/upload/ticket", body)
    return optNonEmptyString("upload_id", ticket) ?: optNonEmptyString("id", ticket)
        ?: throw HttpException(500, ticket.toString())
}

/** Drops an upload on the server; a failure is ignored (the server drops stale uploads itself). */
suspend fun ApiClient.cancelUploadNow(uploadId: String) {
    runCatching { del("/v1/upload/$uploadId") }
}

/**
 * Uploads [bytes] unless [uploadId] names a finished upload, then sends the request of [kind] with
 * the body that [buildBody] completes, carrying the upload's id.
 */
suspend fun ApiClient.uploadAndSubmit(
    kind: String,
    bytes: ByteArray,
    beforeUpload: suspend (ByteArray) -> Unit,
    uploadId: String?,
    onProgress: (Float) -> Unit,
    onUploaded: (String) -> Unit,
    ticketBody: JSONObject,
    buildBody: suspend (String?) -> JSONObject,
): JSONObject {
    var id = uploadId
    if (id == null) {
        beforeUpload(bytes)
        val fresh = uploadTicket(kind, bytes, ticketBody)
        upload("/v1/upload/$fresh", "image/jpeg", onProgress, bytes)
        onUploaded(fresh)
        id = fresh
    }
    val body = buildBody(id)
    body.put("upload_id", id)
    return request(submitPath(kind), body)
}

/** Uploads [bytes] under a new ticket, then runs [then] with the upload id and returns its result. */
suspend fun ApiClient.uploadMultipart(
    kind: String,
    bytes: ByteArray,
    onProgress: (Float) -> Unit,
    extra: JSONObject? = null,
    then: suspend (String) -> Any?,
): Any? {
    val id = uploadTicket(kind, bytes, extra)
    upload("/v1/upload/$id", "image/jpeg", onProgress, bytes)
    return then(id)
}

/**
 * Uploads a queued photo: an [uploadId] started earlier is PUT again (a ticket the server no longer
 * knows gets a new one, reported through [onTicket]), then [submit] sends the request that uses it.
 */
suspend fun ApiClient.uploadResumable(
    kind: String,
    bytes: ByteArray,
    runner: suspend (suspend () -> Any?) -> Any?,
    uploadId: String?,
    progress: (Double) -> Unit,
    onTicket: (String) -> Unit,
    submit: suspend (String) -> Any?,
): PhotoUploadResponse {
    var id = uploadId
    if (id != null) {
        try {
            upload("/v1/upload/$id", "image/jpeg", { p -> progress(p.toDouble()) }, bytes)
        } catch (e: HttpException) {
            if (e.statusCode != 404) throw e
            id = null
        }
    }
    if (id == null) {
        val fresh = runner { uploadTicket(kind, bytes, null) } as String
        onTicket(fresh)
        upload("/v1/upload/$fresh", "image/jpeg", { p -> progress(p.toDouble()) }, bytes)
        id = fresh
    }
    return PhotoUploadResponse.fromJson(submit(id) as? JSONObject ?: JSONObject())
}

/** Sends a queued photo of a spot, by the upload that holds it. */
suspend fun ApiClient.submitPortalPhoto(job: PhotoJob, bytes: ByteArray, uploadId: String): JSONObject =
    request(
        submitPath("portal_photo"),
        JSONObject()
            .put("portal_id", job.portalId)
            .put("upload_id", uploadId)
            .put("bytes", bytes.size)
            .put("captured_at", job.createdMs / 1000),
    )

/** The photos of a spot, from its card (/map/portal/{id}). */
suspend fun ApiClient.portalPhotos(player: Int, portalId: Int): PhotoUploadResponse =
    PhotoUploadResponse.fromJson(fetchPortal(portalId))

fun PhotoUploadResponse.Companion.fromJson(o: JSONObject): PhotoUploadResponse {
    val list = (o.optJSONArray("photos") ?: o.optJSONObject("portal")?.optJSONArray("photos"))?.let { arr ->
        java.util.ArrayList((0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { portalPhotoFromJson(it) } })
    }
    return PhotoUploadResponse(
        o.optString("nonce"),
        o.optJSONObject("photo")?.let { portalPhotoFromJson(it) },
        list,
        JsonUtils.optStringOrNull("result", o),
    )
}

fun portalPhotoFromJson(o: JSONObject): PortalPhoto = PortalPhoto(
    o.optInt("id"),
    JsonUtils.optStringOrNull("url", o),
    JsonUtils.optStringOrNull("thumb_url", o),
    JsonUtils.optInteger("w", o),
    JsonUtils.optInteger("h", o),
    JsonUtils.optInteger("likes", o),
    JsonUtils.optBooleanOrNull("liked", o),
    JsonUtils.optBooleanOrNull("mine", o),
    JsonUtils.optBooleanOrNull("hidden", o),
    o.optJSONObject("author")?.let { a ->
        PhotoAuthor(JsonUtils.optInteger("id", a), JsonUtils.optStringOrNull("name", a), JsonUtils.optBooleanOrNull("hidden", a))
    },
    JsonUtils.optFiniteDouble("created_ts", o),
    JsonUtils.optBooleanOrNull("main", o),
    o.optBoolean("base"),
    null,
    JsonUtils.optStringOrNull("state", o),
    JsonUtils.optBooleanOrNull("pending", o),
    JsonUtils.optStringOrNull("reason", o),
)
