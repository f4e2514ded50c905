package app.ui2

import org.json.JSONObject

// Спрашивает сервер о глифах по их sha256.
internal class CheckGlyphsCoroutine(
    private val sha256: String,
) {

    /**
     * Returns the raw ApiClient.post result without checking it.
     */
    suspend operator fun invoke(): Any? {
        val body = JSONObject().apply { put("sha256", sha256) }
        return ApiClient.post("/v1/glyphs/check", body)
    }
}
