package app.ui2

import org.json.JSONArray
import org.json.JSONObject

/**
 * A photo for a spot waiting in [PhotoQueue]: the player it belongs to ([gameId]), the spot, when it
 * was taken, its send state and the server upload it has started. [mineBefore] holds the ids of the
 * player's photos the spot already had, so that a resend can tell whether this one arrived.
 */
data class PhotoJob(
    @JvmField val id: String,
    val gameId: Int,
    val portalId: Int,
    val portalName: String,
    val createdAt: Long,
    val state: String,
    val reason: String?,
    val failedAt: Long,
    val mineBefore: List<Any>,
    val upload: String?,
    val uploadMs: Long,
    val unsure: Boolean,
) {
    val player: Int get() = gameId
    val status: String get() = state
    val createdMs: Long get() = createdAt

    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("player", gameId)
        .put("portal_id", portalId)
        .put("portal_name", portalName)
        .put("created_ms", createdAt)
        .put("state", state)
        .put("reason", reason ?: JSONObject.NULL)
        .put("failed_ms", failedAt)
        .put("mine_before", JSONArray(mineBefore))
        .put("upload", upload ?: JSONObject.NULL)
        .put("upload_ms", uploadMs)
        .put("unsure", unsure)

    companion object {
        @JvmStatic
        fun fromJson(o: JSONObject): PhotoJob {
            val before = o.optJSONArray("mine_before") ?: JSONArray()
            return PhotoJob(
                o.getString("id"), o.getInt("player"), o.getInt("portal_id"), o.optString("portal_name"),
                o.optLong("created_ms"), o.optString("state", "waiting"), JsonUtils.optStringOrNull("reason", o),
                o.optLong("failed_ms"),
                (0 until before.length()).map { i -> before.get(i).let { v -> (v as? Number)?.toInt() ?: v.toString().toIntOrNull() ?: v } },
                JsonUtils.optStringOrNull("upload", o), o.optLong("upload_ms"), o.optBoolean("unsure"),
            )
        }

        /** [copy] for the fields from state on; a set bit of [mask] keeps that field of [job]. */
        @JvmStatic
        fun copyDefault(
            job: PhotoJob, state: String?, reason: String?, failedAt: Long, mineBefore: List<Any>?,
            upload: String?, uploadMs: Long, unsure: Boolean, mask: Int,
        ): PhotoJob = job.copy(
            state = if (mask and 32 != 0) job.state else state!!,
            reason = if (mask and 64 != 0) job.reason else reason,
            failedAt = if (mask and 128 != 0) job.failedAt else failedAt,
            mineBefore = if (mask and 256 != 0) job.mineBefore else mineBefore!!,
            upload = if (mask and 512 != 0) job.upload else upload,
            uploadMs = if (mask and 1024 != 0) job.uploadMs else uploadMs,
            unsure = if (mask and 2048 != 0) job.unsure else unsure,
        )
    }
}
