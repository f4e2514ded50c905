package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import org.json.JSONObject

/** The answer of an avatar upload: the new picture's address. */
class AvatarResponse(val nonce: String, val avatarUrl: String?)

/** An avatar to send: [bitmap] scaled to at most 512 px and encoded as JPEG. */
class AvatarJpeg(private val bitmap: Bitmap) {
    fun encodeJpeg(): ByteArray? {
        val scale = minOf(1f, 512f / maxOf(bitmap.width, bitmap.height, 1))
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true) else bitmap
        val out = ByteArrayOutputStream()
        return if (scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)) out.toByteArray() else null
    }
}

/** The avatar encoder as the upload calls it. */
fun BitmapLoader2(bitmap: Bitmap): AvatarJpeg = AvatarJpeg(bitmap)

/** The progress of the avatar upload (0..1), null when none runs. */
object AvatarUploadState {
    val progress: MutableState<Float?> = mutableStateOf(null)
}

/** Shows the avatar upload's progress. */
class CollectAndForward(private val viewModel: GameViewModel) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        AvatarUploadState.progress.value = fraction
    }
}

/** After the upload: keeps the sent picture as the local avatar and ends the progress. */
class SendBytesJob(private val viewModel: GameViewModel, private val jpeg: ByteArray) : () -> Unit {
    override fun invoke() {
        AvatarUploadState.progress.value = null
        runCatching { File(viewModel.context.filesDir, "avatar.jpg").writeBytes(jpeg) }
            .onFailure { viewModel.logMessage("avatar: ${it.message}") }
    }
}

/**
 * Uploads [bytes] as a picture of [kind]: a ticket (`/v1/upload/ticket` `{kind, size}`), the bytes
 * PUT to `/v1/upload/{id}`, then `/v1/me/avatar` `{upload}`, whose answer names the new address.
 */
suspend fun ApiClient.uploadAvatar(kind: String, bytes: ByteArray, progress: (Float) -> Unit, onComplete: () -> Unit): AvatarResponse {
    val ticket = request("/v1/upload/ticket", JSONObject().put("kind", kind).put("size", bytes.size))
    val id = JsonUtils.optStringOrNull("upload_id", ticket) ?: JsonUtils.optStringOrNull("id", ticket)
        ?: throw GameScreens4.ApiDecodeError("decode: upload/ticket: no id")
    withContext(Dispatchers.IO) {
        val body = ProgressRequestBody(bytes, "image/jpeg".toMediaType(), progress)
        execute("/v1/upload/$id", false) {
            Request.Builder().url("${EndpointRegistry.apiUrl}/v1/upload/$id").put(body).build()
        }.use { if (!it.isSuccessful) throw HttpException(it.code, it.body?.string() ?: "") }
    }
    val reply = request("/v1/me/avatar", JSONObject().put("upload", id).put("kind", kind))
    onComplete()
    return AvatarResponse(JsonUtils.optStringOrNull("nonce", reply) ?: "", JsonUtils.optStringOrNull("avatar_url", reply)
        ?: reply.optJSONObject("me")?.let { JsonUtils.optStringOrNull("avatar_url", it) })
}
