/*
 * Holds a place submission draft with its photo capture, upload and origin data, and serializes it
 * to JSON.
 */
package app.ui2

import org.json.JSONObject

data class SubDraft(
    @JvmField
    val id: String,
    val player: Int,
    val name: String, val descr: String,
    val lat: Double, val lon: Double,
    val createdMs: Long,
    val state: String,
    val reason: String?,
    val confirm: Boolean,
    val hasPhoto: Boolean,

    val shot: SubShot?,
    val upload: String?,
    val uploadMs: Long,
    val uploadSha: String?,

    val pendingUpload: String?,
    val pendingSha: String?,

    val origin: LatLon?,

    val unsure: Boolean
) {
    /** The id the server knows the draft by (client_id), also its file name. */
    fun clientId(): String = id

    val confirmed: Boolean get() = confirm

    /** The location fix taken with the photo. */
    val capture: SubShot? get() = shot

    /**
     * Overloads the generated copy to change only the confirmation flag.
     */
    fun copy(confirmed: Boolean): SubDraft = copy(confirm = confirmed)

    val status: String get() = state

    /** The upload started for the draft's photo before the submission (its pending upload). */
    val uploadId: String? get() = pendingUpload

    /**
     * Sets or clears the pending upload and its hash together.
     */
    fun copy(uploadId: String?, payloadSha: String?): SubDraft = copy(pendingUpload = uploadId, pendingSha = payloadSha)

    fun toJson(): JSONObject {
        // reason is written as explicit JSON null, unlike the other nullable fields, which are
        // left out.
        val o = JSONObject()
            .put("id", id)
            .put("player", player)
            .put("name", name)
            .put("descr", descr)
            .put("lat", lat)
            .put("lon", lon)
            .put("created_ms", createdMs)
            .put("state", state)
            .put("reason", reason ?: JSONObject.NULL)
            .put("confirm", confirm)
            .put("has_photo", hasPhoto)
        // Optional groups are written only when present, so readers must treat absent keys as
        // null.
        shot?.let { ls ->
            o.put("shot_at", ls.time)
                .put("shot_lat", ls.latitude)
                .put("shot_lon", ls.longitude)
                .put("shot_acc", ls.accuracyM)
        }
        upload?.let { o.put("upload", it).put("upload_ms", uploadMs) }
        uploadSha?.let { o.put("upload_sha", it) }
        // A pending upload with no hash writes pending_sha as an empty string.
        pendingUpload?.let { o.put("pending_upload", it).put("pending_sha", pendingSha ?: "") }
        origin?.let { o.put("from_lat", it.lat).put("from_lon", it.lon) }
        // unsure is written only when true; false is left out.
        if (unsure) o.put("unsure", true)
        return o
    }
}
