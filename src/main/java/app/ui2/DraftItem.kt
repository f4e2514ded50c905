package app.ui2

import org.json.JSONObject

/** Another name the submit queue uses for [SubDraft]. */
typealias DraftItem = SubDraft

/** A draft built from the place-a-spot screen: the spot's name and description, the pin and the fix. */
fun SubDraft(
    sessionId: String, playerId: Int, deviceId: String, name: String,
    latitude: Double, longitude: Double, createdMs: Long, state: String, reason: String?,
    confirm: Boolean, hasPhoto: Boolean, fix: SubShot?,
    upload: String?, uploadMs: Long, uploadSha: String?, pendingUpload: String?, pendingSha: String?,
    origin: LatLon?, submitted: Boolean,
    @Suppress("UNUSED_PARAMETER") named: Unit = Unit,
): SubDraft = SubDraft(
    id = sessionId, player = playerId, name = deviceId, descr = name, lat = latitude, lon = longitude,
    createdMs = createdMs, state = state, reason = reason, confirm = confirm, hasPhoto = hasPhoto, shot = fix,
    upload = upload, uploadMs = uploadMs, uploadSha = uploadSha, pendingUpload = pendingUpload,
    pendingSha = pendingSha, origin = origin, unsure = submitted,
)

/** Reads a draft written by [SubDraft.toJson]. */
fun draftFromJson(o: JSONObject): SubDraft = SubDraft(
    id = o.getString("id"), player = o.getInt("player"), name = o.optString("name"), descr = o.optString("descr"),
    lat = o.getDouble("lat"), lon = o.getDouble("lon"), createdMs = o.optLong("created_ms"),
    state = o.optString("state", "waiting"), reason = JsonUtils.optStringOrNull("reason", o),
    confirm = o.optBoolean("confirm"), hasPhoto = o.optBoolean("has_photo"),
    shot = if (o.has("shot_at")) SubShot(o.optDouble("shot_at"), o.optDouble("shot_lat"), o.optDouble("shot_lon"), o.optDouble("shot_acc")) else null,
    upload = JsonUtils.optStringOrNull("upload", o), uploadMs = o.optLong("upload_ms"),
    uploadSha = JsonUtils.optStringOrNull("upload_sha", o),
    pendingUpload = JsonUtils.optStringOrNull("pending_upload", o),
    pendingSha = JsonUtils.optStringOrNull("pending_sha", o)?.takeIf { it.isNotEmpty() },
    origin = if (o.has("from_lat")) LatLon(o.getDouble("from_lat"), o.getDouble("from_lon")) else null,
    unsure = o.optBoolean("unsure"),
)
