/*
 * Holds process-wide Play Integrity token state in the companion object, next to many small
 * helpers: color mixing and alpha math, easing curves, a map scale formula, EXIF capture, Block
 * Store backup, a stack hash, and parsers that turn server JSON into response objects.
 * fetchIntegrityToken resolves a token once and caches it in cachedToken and tokenResolved, so
 * later calls return the cached value. requestIntegrityToken wraps requestTokenWithTimeout and
 * retries it once, and that method turns any failure into an ErrorState code. As a
 * NestedScrollConnection, the class also reports scroll activity to ScrollTracker through
 * onPostScroll.
 */
package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.media.ExifInterface
import android.os.Build
import android.os.SystemClock
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.tasks.TaskExecutors
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.google.android.gms.common.api.ApiException
import androidx.compose.ui.geometry.Offset

class IntegrityHelper : NestedScrollConnection {
    companion object {
        @Volatile
        var cachedToken: String? = null

        @Volatile
        var tokenResolved = false

        /**
         * Four shared instances. The class has no instance fields, so all four behave the same
         * way.
         */
        val primary = IntegrityHelper()
        val secondary = IntegrityHelper()
        val tertiary = IntegrityHelper()
        val fallback = IntegrityHelper()

        /**
         * Only ever set to null here, by requestTokenWithTimeout each time a request fails.
         */
        @Volatile
        var pendingError: Exception? = null

        @Volatile
        var lastAttemptMillis = 0L

        /** The Play Integrity token provider prepared for the project number in lastAttemptMillis. */
        @Volatile
        var tokenProvider: com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider? = null

        /**
         * Builds a JSON expression array of the form ["coalesce", ["feature-state", featureId],
         * baseValue], with each part added in that order.
         */
        fun buildCoalesceExpression(
            baseValue: Any?,
            featureId: String,
        ): JSONArray {
            return JSONArray()
                .put("coalesce")
                .put(JSONArray().put("feature-state").put(featureId))
                .put(baseValue)
        }

        /**
         * Splits decimal degrees into degree, minute and millisecond-second rationals, in the
         * numerator/denominator text form used by EXIF GPS tags; 12.5 gives "12/1,30/1,0/1000". A
         * negative input keeps its sign in every part, because toInt truncates toward zero.
         */
        @JvmStatic
        fun toDmsString(value: Double): String {
            val degrees = value.toInt()
            val minutesFull = (value - degrees) * 60.0
            val minutes = minutesFull.toInt()
            val secondsFull = (minutesFull - minutes) * 60.0
            val millis = (secondsFull * 1_000.0).roundToLong()
            return "$degrees/1,$minutes/1,$millis/1000"
        }

        /**
         * Smoothstep curve over a clamped input; 0.25 gives 0.0625 * 2.5 = 0.15625, and the result
         * is symmetric around 0.5.
         */
        fun easeInOut(value: Double): Double {
            val t = value.coerceIn(0.0, 1.0)
            return t * t * (3.0 - 2.0 * t)
        }

        /**
         * The input is not clamped, so values outside 0..1 overshoot; 0.5 gives 1 - 0.125 = 0.875.
         */
        fun easeOutCubic(value: Double): Double {
            return 1.0 - (1.0 - value).pow(3.0)
        }

        /**
         * Mixes each 8-bit channel (alpha, red, green, blue) on its own and packs them back;
         * shifting alpha left by 24 can give a negative Int, which is the normal ARGB form.
         */
        fun interpolateColor(
            t: Double,
            startColor: Int,
            endColor: Int,
        ): Int {
            val clamped = clampToUnit(t)
            val high = (interpolateColorComponent(startColor, endColor, clamped, 24) shl 24) or
                (interpolateColorComponent(startColor, endColor, clamped, 16) shl 16) or
                (interpolateColorComponent(startColor, endColor, clamped, 8) shl 8)
            return interpolateColorComponent(startColor, endColor, clamped, 0) or high
        }

        fun metersToPixelScale(
            latitude: Double,
            zoom: Double,
            unit: Float,
        ): Float {
            // Clamping the cosine at 0.01 keeps the divisor positive at and near the poles.
            val metersPerPixel = max(0.01, cos(latitude * Math.PI / 180.0)) * 78271.517
            val scale = 50.0
            // The 0.36 floor fixes a minimum output of 18 * unit. At latitude 0 and zoom 0 the raw
            // term is only about 1.8e-6, so the floor applies, and the scale grows with zoom only
            // once the term passes 0.36.
            return (max(0.36, 2.0.pow(zoom) * (7.0 / (metersPerPixel * scale))) * scale * unit).toFloat()
        }

        @JvmStatic
        fun toArgb(
            red: Double,
            green: Double,
            blue: Double,
            alpha: Double,
        ): Int = Color.argb(
            toByteValue(alpha),
            toByteValue(red),
            toByteValue(green),
            toByteValue(blue),
        )

        /**
         * Clamps to 0..1 and rounds half up to a byte; 0.5 gives 128 and 1.5 gives 255.
         */
        fun toByteValue(component: Double): Int =
            (max(0.0, min(1.0, component)) * 255.0 + 0.5).toInt()

        /**
         * Reads each tag in ExifSnapshot.exifTags order and keeps only tags whose value is present
         * and not blank, so missing tags leave no empty entries.
         */
        fun captureExif(
            exif: ExifInterface,
            flag: Boolean,
        ): ExifSnapshot {
            val entries = ArrayList<Pair<String, String>>()
            for (tag in ExifSnapshot.exifTags) {
                val attribute = exif.getAttribute(tag)?.takeUnless { it.isBlank() }
                if (attribute != null) {
                    entries.add(Pair(tag, attribute))
                }
            }
            // If a tag appears twice in the list, the later value wins in the map.
            return ExifSnapshot(entries.toMap(), flag)
        }

        /**
         * Keeps a prefix of the list, stopping at maxCount entries or once the UTF-8 size (plus
         * one byte per entry) would pass 60,000. It stops at the first entry that overflows and
         * does not look for smaller ones after it.
         */
        fun truncateToSizeLimit(
            maxCount: Int,
            metroAnimList: ArrayList<TimedJson>,
        ): ArrayList<TimedJson> {
            val result = ArrayList<TimedJson>()
            var totalBytes = 0
            for (animation in metroAnimList) {
                if (result.size >= maxCount) break
                val estimatedSize = animation.json.toByteArray(Charsets.UTF_8).size + 1
                // The first entry is always kept, even if it alone is over the budget, as long as
                // maxCount is above zero.
                if (result.isNotEmpty() && totalBytes + estimatedSize > 60_000) break
                result.add(animation)
                totalBytes += estimatedSize
            }
            return result
        }

        // Bit 2 of the mask replaces the action with an empty one.
        fun createCancelDialog(
            magnitude: Int,
            onClick: (() -> Unit)?,
        ): DialogAction {
            val label = Strings.cancelButtonText()
            val action: () -> Unit = if (magnitude and 2 != 0) {
                {}
            } else {
                // With bit 2 clear, a null onClick throws a NullPointerException here.
                onClick!!
            }
            return DialogAction(label, ButtonRole.CANCEL, action, 4)
        }

        fun clampUnit(value: Double): Double = value.coerceIn(0.0, 1.0)

        /**
         * Same channel-wise mix as interpolateColor; t = 0.5 between channel values 0 and 255
         * gives 127, because toInt truncates 127.5.
         */
        fun mixColor(
            t: Double,
            startColor: Int,
            endColor: Int,
        ): Int {
            val clamped = clampUnit(t)
            val high = (mixChannelSafe(startColor, endColor, clamped, 24) shl 24) or
                (mixChannelSafe(startColor, endColor, clamped, 16) shl 16) or
                (mixChannelSafe(startColor, endColor, clamped, 8) shl 8)
            return mixChannelSafe(startColor, endColor, clamped, 0) or high
        }

        /**
         * Keeps the RGB bits and replaces only the alpha byte; alpha 0.5 turns 0x00FF0000 into
         * 0x80FF0000.
         */
        fun withAlphaValue(
            color: Int,
            alpha: Double,
        ): Int {
            val alphaByte = toByteValue(alpha)
            return color and 0x00FFFFFF or (alphaByte shl 24)
        }

        /**
         * A null chunk clears the pending glyph without condition. A non-null chunk clears it only
         * when the stored entry matches that chunk or cannot be decoded.
         */
        fun clearPendingGlyph(chunk: Int?) {
            if (chunk != null) {
                // Nothing is stored, so there is nothing to remove.
                val stored = AppContext.prefs().getString("glyph_pending", null) ?: return
                val pending = runCatching { GameParser.decodeDrawnSquad(JSONObject(stored)) }.getOrNull()
                if (pending != null && pending.chunk != chunk) return
            }
            AppContext.prefs().edit().remove("glyph_pending").apply()
        }

        /**
         * A missing nonce becomes an empty string; the other fields stay null when absent.
         */
        fun parseCountResult(outer: JSONObject): HideResponse {
            return HideResponse(
                JsonUtils.optStringOrNull("nonce", outer) ?: "",
                JsonUtils.optBooleanOrNull("ok", outer),
                JsonUtils.optInteger("count", outer),
                JsonUtils.optBooleanOrNull("was_hidden", outer),
            )
        }

        /**
         * Missing fields take fixed defaults: can false, min_level 16, next_round 1, the rest zero
         * or empty. The ap values are read as finite doubles and truncated to Long.
         */
        fun parseLimitStatus(status: JSONObject): RecursionPreview {
            return RecursionPreview(
                JsonUtils.optBooleanOrNull("can", status) == true,
                JsonUtils.optStringOrNull("why", status),
                JsonUtils.optInteger("level", status) ?: 0,
                JsonUtils.optInteger("min_level", status) ?: 16,
                JsonUtils.optFiniteDouble("ap", status)?.toLong() ?: 0L,
                JsonUtils.optFiniteDouble("ap_total", status)?.toLong() ?: 0L,
                JsonUtils.optInteger("xm_max_now", status) ?: 0,
                JsonUtils.optInteger("xm_max_after", status) ?: 0,
                JsonUtils.optJsonObjectOrNull("items_locked", status)?.let { JsonUtils.parsePositiveIntMap(it) }
                    ?: emptyMap<String, Int>(),
                JsonUtils.optInteger("rounds", status) ?: 0,
                JsonUtils.optInteger("next_round", status) ?: 1,
                JsonUtils.optInteger("xp_bonus_pct_now", status) ?: 0,
                JsonUtils.optInteger("xp_bonus_pct_after", status) ?: 0,
            )
        }

        /**
         * fieldName chooses which nested object is parsed as portal details. The nested "sovet"
         * object, if present, becomes AdviceInfo, with available true only when explicitly true.
         */
        fun parseDecision(
            fieldName: String,
            json: JSONObject,
        ): CouncilNext {
            return CouncilNext(
                JsonUtils.optJsonObjectOrNull(fieldName, json)?.let { JsonUtils.parsePortalDetails(it) },
                JsonUtils.optStringOrNull("reason", json),
                JsonUtils.optBooleanOrNull("empty", json) == true,
                JsonUtils.optStringOrNull("result", json),
                JsonUtils.optJsonObjectOrNull("sovet", json)?.let { advice ->
                    AdviceInfo(
                        JsonUtils.optBooleanOrNull("available", advice) == true,
                        JsonUtils.optStringOrNull("reason", advice),
                        JsonUtils.optInteger("left_today", advice),
                        JsonUtils.optInteger("queue", advice),
                        JsonUtils.optInteger("min_level", advice),
                    )
                },
            )
        }

        fun parseNonceOk(outer: JSONObject): OkResponse {
            return OkResponse(
                JsonUtils.optStringOrNull("nonce", outer) ?: "",
                JsonUtils.optBooleanOrNull("ok", outer),
            )
        }

        fun parseAuthResult(outer: JSONObject): AuthResponse {
            // A response without a "me" object fails with the message "decode: auth: no me"
            // instead of building a partial result.
            val meJson = JsonUtils.optJsonObjectOrNull("me", outer)
                ?: throw DecodeException("decode: ".plus("auth: no me"))
            return AuthResponse(
                JsonUtils.optStringOrNull("nonce", outer) ?: "",
                JsonUtils.parsePlayer(meJson),
                JsonUtils.optBooleanOrNull("merged", outer),
                JsonUtils.optStringOrNull("via", outer),
                JsonUtils.optStringOrNull("nick_suggest", outer),
            )
        }

        fun parseMissions(outer: JSONObject): MissionsNearResponse {
            val nonce = JsonUtils.optStringOrNull("nonce", outer) ?: ""
            // A missing "missions" array leaves missions null, while a present but empty array
            // gives an empty list.
            val missions = JsonUtils.optJSONArrayOrNull("missions", outer)?.let { array ->
                ArrayList<MissionCard>(array.length()).also { list ->
                    for (i in 0 until array.length()) {
                        // Items that are not objects, or that throw while parsing, are dropped one
                        // by one, so one bad mission does not lose the rest.
                        array.optJSONObject(i)
                            ?.let { missionJson ->
                                try {
                                    JsonUtils.parseGame(missionJson)
                                } catch (t: Exception) {
                                    null
                                }
                            }
                            ?.let(list::add)
                    }
                }
            }
            return MissionsNearResponse(
                JsonUtils.optInteger("active_max", outer),
                nonce,
                missions,
            )
        }

        fun parsePortal(
            json: JSONObject,
            cachedAt: Long,
        ): CachedStats? {
            // A portal that is missing or fails to parse makes the whole result null, though links
            // and fields are still parsed before that check.
            val portal = JsonUtils.optJsonObjectOrNull("portal", json)?.let { portalJson ->
                runCatching { PlaceParser.parsePlace(portalJson) }.getOrNull()
            }
            val links =
                JsonUtils.optJSONArrayOrNull("links", json)?.let { linksJson ->
                    val parsedLinks = ArrayList<Link>(linksJson.length())
                    for (i in 0 until linksJson.length()) {
                        // Non-object entries and entries whose parser throws are skipped; the same
                        // holds for fields below.
                        val linkJson = linksJson.optJSONObject(i) ?: continue
                        val link = try {
                            SquadParser.parseSquad(linkJson)
                        } catch (t: Exception) {
                            null
                        }
                        if (link != null) {
                            parsedLinks.add(link)
                        }
                    }
                    parsedLinks
                }
            val fields = JsonUtils.optJSONArrayOrNull("fields", json)?.let { fieldsJson ->
                val parsedFields = ArrayList<Field2>(fieldsJson.length())
                for (i in 0 until fieldsJson.length()) {
                    val fieldJson = fieldsJson.optJSONObject(i) ?: continue
                    val field = try {
                        GameParser.parseField(fieldJson)
                    } catch (t: Exception) {
                        null
                    }
                    if (field != null) {
                        parsedFields.add(field)
                    }
                }
                parsedFields
            }
            val address = JsonUtils.optStringOrNull("address", json)
            if (portal == null) {
                return null
            }
            return CachedStats(
                if (portal.address == null && address != null) {
                    portal.copy(address = address)
                } else {
                    portal
                },
                links,
                fields,
                true,
                cachedAt,
                json,
            )
        }

        /**
         * Formats as CSS-style rgba text. Locale.US keeps the decimal point a dot; 0x80FF0000
         * gives "rgba(255,0,0,0.502)".
         */
        fun colorToRgbaString(color: Int): String {
            val alpha = Color.alpha(color).toDouble() / 255.0
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            return "rgba($red,$green,$blue,${
                String.format(Locale.US, "%.3f", alpha)
            })"
        }

        @JvmStatic
        fun withAlphaFraction(
            color: Int,
            alpha: Double,
        ): Int {
            // Clamps, rounds half up and replaces the alpha byte, giving the same result as
            // withAlphaValue for the same inputs.
            val alphaByte = (max(0.0, min(1.0, clampToUnit(alpha))) * 255 + 0.5).toInt()
            return color and 0x00FFFFFF or (alphaByte shl 24)
        }

        /**
         * Uniform in [min, max) because Math.random returns [0, 1); if min is greater than max,
         * the range runs downward.
         */
        @JvmStatic
        fun randomJitter(
            min: Double,
            max: Double,
        ): Double = min + Math.random() * (max - min)

        /**
         * Returns true below API 29, on a device with under 4 GiB of RAM, or when
         * PerfStats.cpuLoad is above 20.
         */
        fun hasLowMemory(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= 29) {
                // The RAM check runs once and is cached in PulseOverlayView.enabled; later calls
                // reuse it.
                val lowRam = PulseOverlayView.enabled ?: run {
                    val activityManager = context.getSystemService("activity") as? ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    val computed = if (activityManager != null) {
                        runCatching {
                            activityManager.getMemoryInfo(memoryInfo)
                            // A totalMem of 0 counts as not low, as does any exception from
                            // getMemoryInfo.
                            memoryInfo.totalMem in 1L until 4_294_967_296L
                        }.getOrDefault(false)
                    } else {
                        false
                    }
                    PulseOverlayView.enabled = computed
                    computed
                }
                if (!lowRam) {
                    return PerfStats.cpuLoad > 20.0
                }
            }
            return true
        }

        @JvmStatic
        fun createRadialBitmap(
            amount: IntArray,
            offset: FloatArray,
        ): Bitmap {
            // A new ARGB_8888 bitmap starts fully transparent, so the corners outside the circle
            // stay clear.
            val bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
            val paint = Paint(1)
            val center = 96 / 2.0f
            // RadialGradient needs amount and offset to have the same length and at least two
            // colors, or it throws.
            paint.shader =
                RadialGradient(
                    center,
                    center,
                    center,
                    amount,
                    offset,
                    Shader.TileMode.CLAMP,
                )
            Canvas(bitmap).drawCircle(center, center, center, paint)
            return bitmap
        }

        /**
         * Takes the 8-bit channel at shift from both colors and mixes it linearly; the coerceIn
         * keeps t values outside 0..1 within a byte.
         */
        fun mixChannelSafe(
            a: Int,
            b: Int,
            t: Double,
            shift: Int,
        ): Int {
            val start = a shr shift and 255
            return (((b shr shift and 255) - start) * t + start).toInt().coerceIn(0, 255)
        }

        fun interpolateColorComponent(
            startColor: Int,
            endColor: Int,
            t: Double,
            shift: Int,
        ): Int {
            val start = startColor shr shift and 255
            return (((endColor shr shift and 255) - start) * t + start).toInt().coerceIn(0, 255)
        }

        /**
         * Same result as withAlphaValue; alpha 1.0 gives 0xFF and a negative alpha gives 0x00.
         */
        fun withAlphaSafe(
            color: Int,
            alpha: Double,
        ): Int {
            val clampedAlpha = max(0.0, min(1.0, clampUnit(alpha)))
            val alphaByte = (clampedAlpha * 255 + 0.5).toInt()
            return color and 0x00FFFFFF or (alphaByte shl 24)
        }

        /**
         * Wraps into [-180, 180). 190 becomes -170, -190 becomes 170, and 180 becomes -180. The
         * sign check is needed because Kotlin's % keeps the dividend's sign.
         */
        fun normalizeAngle(angle: Double): Double {
            val wrapped = (angle + 180.0) % 360.0
            return (if (wrapped < 0) wrapped + 360.0 else wrapped) - 180.0
        }

        @Throws(NoSuchAlgorithmException::class)
        fun computeSessionHash(
            buildDate: String,
            includedClasses: List<String>,
        ): String {
            // Prefers frames under the app's own package prefix and falls back to all frames when
            // none match. It keeps the last five and drops the "(file:line)" suffix, so line
            // changes do not alter the hash.
            val relevantFrames =
                includedClasses
                    .filter {
                        it.startsWith("ru.lanbeto.")
                    }.ifEmpty {
                        includedClasses
                    }
                    .takeLast(5)
                    .map { frame -> frame.substringBefore('(') }
            val text = "$buildDate|${relevantFrames.joinToString("|")}"
            // Only the first 8 SHA-256 bytes are kept, giving 16 lowercase hex characters.
            val raw = MessageDigest
                .getInstance(
                    "SHA-256",
                ).digest(text.toByteArray(Charsets.UTF_8))
                .take(8)
                .joinToString("") { "%02x".format(it.toInt().and(0xFF)) }
            return raw
        }

        // Backs the token up to Block Store once per distinct token.
        fun storeSessionToken(token: String) {
            if (token.isEmpty()) return
            // The stored marker is String.hashCode, so the token itself is never written to
            // preferences.
            val tokenHash = token.hashCode().toString()
            // Skips when this token's marker is already recorded or when FeatureFlags.isTablet()
            // is false.
            if (AppContext.prefs().getString("transfer.sent", null) == tokenHash || !FeatureFlags.isTablet()) return
            try {
                val bytes = token.toByteArray(Charsets.UTF_8)
                val data = StoreBytesData.Builder().setKey("degress.session_token").setShouldBackupToCloud(true).setBytes(bytes).build()
                val context = AppContext.get()
                val client: BlockstoreClient = Blockstore.getClient(context)
                val task = client.storeBytes(data)
                val executor = TaskExecutors.MAIN_THREAD
                // The marker is written only on success, so a failed store is tried again on the
                // next call with the same token.
                task.addOnSuccessListener(executor) { AppContext.prefs().edit().putString("transfer.sent", tokenHash).apply() }
                task.addOnFailureListener(executor) { }
            } catch (e: Exception) {
                // Backup is best effort.
            }
        }

        /**
         * Maps each portal id to "<id>.json" in the app cache directory.
         */
        @JvmStatic
        fun cacheFileFor(portalId: String): File =
            File(
                AppContext.get().cacheDir,
                portalId.plus(".json"),
            )

        @JvmStatic
        fun randomInRange(
            min: Double,
            max: Double,
        ): Double {
            // Same range rule as randomJitter, but drawn from kotlin.random.Random.
            return min + Random.nextDouble() * (max - min)
        }

        fun clampToUnit(value: Double): Double = max(0.0, min(1.0, value))
    }

    /**
     * Moves each channel toward white by amount and forces full opacity. Amount 0 keeps the color,
     * 1 gives white, and a zero channel at 0.5 becomes 128.
     */
    fun lightenColor(
        color: Int,
        amount: Double,
    ): Int {
        val red = Color.red(color) / 255.0
        val green = Color.green(color) / 255.0
        val blue = Color.blue(color) / 255.0
        val full = 1.0
        return toArgb(
            (full - red) * amount + red,
            (full - green) * amount + green,
            (full - blue) * amount + blue,
            1.0,
        )
    }

    suspend fun fetchIntegrityToken(): String? {
        // After the first resolution, every call returns the cached value, which is null when that
        // first attempt failed.
        if (tokenResolved) return cachedToken
        if (!FeatureFlags.isTablet()) {
            // Without FeatureFlags.isTablet(), the null result is cached at once and no read is
            // tried.
            tokenResolved = true
            return null
        }
        val token = try {
            // A read longer than five seconds yields null rather than an exception.
            withTimeoutOrNull(5_000L) {
                SessionTokenReader.read()
            }
        } catch (t: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw t
        } catch (t: Exception) {
            null
        }
        cachedToken = token
        // Set after cachedToken, so another thread that sees the flag also sees the token.
        tokenResolved = true
        return token
    }

    /** Waits for the remembered token of [fetchIntegrityToken] (RetryContinuation5's call). */
    suspend fun awaitResult(): String? = fetchIntegrityToken()

    /**
     * Returns an ErrorState when FeatureFlags.isTablet() is false. Otherwise it tries once more
     * only when the first result is INTEGRITY_TOKEN_PROVIDER_INVALID, and returns the second
     * result whatever it is.
     */
    suspend fun requestIntegrityToken(
        version: Long,
        requestHeader: String,
    ): ViewBase {
        if (!FeatureFlags.isTablet()) {
            return ErrorState("PLAY_SERVICES_NOT_FOUND", "no Play services")
        }
        return requestTokenWithTimeout(version, requestHeader).let { result ->
            if (result is ErrorState && result.name == "INTEGRITY_TOKEN_PROVIDER_INVALID") {
                requestTokenWithTimeout(version, requestHeader)
            } else {
                result
            }
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Only scrolls that consumed some distance count; Offset.Zero is ignored.
        if (!(consumed == Offset.Zero)) {
            ScrollTracker.lastScrollMillis = SystemClock.uptimeMillis()
            // The first scroll in a burst sets the flag and posts resetTask 300 ms later, and
            // later scrolls only refresh lastScrollMillis.
            if (!ScrollTracker.pending) {
                ScrollTracker.pending = true
                if (!ScrollTracker.isActive()) {
                    ScrollTracker.scrolling.value = true
                }
                ScrollTracker.handler.postDelayed(ScrollTracker.resetTask, 300L)
            }
        }
        // Returning zero leaves all remaining scroll to the parent.
        return Offset.Zero
    }

    suspend fun requestTokenWithTimeout(
        version: Long,
        requestHeader: String,
    ): ViewBase {
        val error = try {
            val token = withTimeoutOrNull(20_000L) {
                val response = IntegrityTokenRequest(version, requestHeader).fetch()
                response
            }
            // Success returns here, inside the try; a 20-second timeout becomes
            // CLIENT_TRANSIENT_ERROR.
            return token ?: ErrorState(
                "CLIENT_TRANSIENT_ERROR",
                "timeout",
            )
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            t
        }
        pendingError = null
        val code = (error as? ApiException)?.statusCode
        // An ApiException status found in DialogButton2.codes gives its mapped name; other status
        // codes and other exceptions give INTERNAL_ERROR.
        val mappedCode = code?.let { DialogButton2.codes[it] } ?: "INTERNAL_ERROR"
        val codeText = code?.let { " $it" } ?: ""
        val messageText = error.message?.let { ": " + it.take(80) } ?: ""
        // The detail reads class name, code and up to 80 message characters, for example
        // "ApiException -12: reason".
        return ErrorState(mappedCode, "${error.javaClass.simpleName}$codeText$messageText")
    }
}
