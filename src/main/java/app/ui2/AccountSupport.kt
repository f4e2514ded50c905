package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import org.json.JSONObject

// Pieces of sign-in and the account screens that their callers use under these names.

/** A server answer that lacks a field the app needs. */
class MalformedServerResponseException(message: String) : java.io.IOException(message)

val HttpException.httpCode: Int get() = statusCode

val HttpException.body: String get() = reason

fun HttpException.extractError(): String? = GameScreens4.extractError(this)

fun HttpException.parseRetryAfter(): Double? = GameScreens3.parseRetryAfter(this)

fun Messages.signInFailedMessage(): String = signInFailed()

fun Messages.genericError(): String = errorMessage()

fun Strings.localized(ru: String, en: String): String = LocalizedText.localize(ru, en)

/** The Russian or the English text, by the app's language. */
fun tl(ru: String, en: String): String = LocalizedText.localize(ru, en)

object StringUtils {
    /** At most [max] characters of [text]. */
    fun truncate(max: Int, text: String): String = if (text.length <= max) text else text.take(max)
}

/** Log lines of the sign-in and account calls; they go to the view model's log. */
object AppLog {
    @JvmStatic
    fun log(prefix: String, detail: String, vm: GameViewModel) = vm.logMessage(prefix + detail)

    fun prefixed(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)

    fun statusLine(code: Int, prefix: String, separator: String, reason: String): String = "$prefix$code$separator$reason"

    /** Width of the canvas [scope]; [name] names the receiver in the null check. */
    @JvmStatic
    fun widthChecked(scope: androidx.compose.ui.graphics.drawscope.DrawScope?, name: String): Float {
        requireNotNull(scope) { name }
        return scope.size.width
    }
}

/** Sets the deadline to [ms] from now on the elapsedRealtime clock. */
fun MutableLongState.startCountdown(ms: Long) {
    longValue = SystemClock.elapsedRealtime() + ms
}

/** The deadline (elapsedRealtime ms). */
fun MutableLongState.h(): Long = longValue

/** Checks the e-mail [code] sent to [email] and signs in; the answer is an [AuthResponse]. */
@Suppress("UNUSED_PARAMETER")
suspend fun ApiClient.load(email: String, code: String, resend: Boolean): AuthResponse =
    IntegrityHelper.parseAuthResult(request("/v1/auth/email/verify", JSONObject().put("email", email).put("code", code)))

/** Posts [body] to [path] and reads the answer with [parse]. */
@Suppress("UNUSED_PARAMETER")
suspend fun <T> ApiClient.postJson(path: String, cacheKey: String, body: JSONObject, parse: (JSONObject) -> T): T =
    parse(request(path, body))

suspend fun GameViewModel.retryOnScreenCall(block: DataLoader, enqueueOnFailure: Boolean): Any =
    retryOnScreenCall({ block() }, enqueueOnFailure)

suspend fun GameViewModel.retryOnScreenCall(block: TelegramAuthStart, enqueueOnFailure: Boolean): JSONObject =
    retryOnScreenCall({ block.start() }, enqueueOnFailure)

/** [GameViewModel.retryOnScreenCall] with the call as a trailing lambda. */
suspend fun <T> GameViewModel.retryOnScreenCall(block: suspend () -> T): T = retryOnScreenCall(block, false)

/**
 * The result of a sign-in call that the server refused: a [FailedResult] with the server's
 * "message" when it sent one; null leaves the caller's own message.
 */
@Suppress("UNUSED_PARAMETER")
fun GameViewModel.parseAuthResponse(via: String, e: HttpException, detail: String, extra: Any?): MapEvent? {
    val message = runCatching { JSONObject(e.reason).optString("message", "") }.getOrNull()?.takeIf { it.isNotEmpty() }
        ?: return null
    logMessage("auth/$via: HTTP ${e.statusCode} ${GameScreens4.extractError(e) ?: ""}")
    return FailedResult(message)
}

fun GameViewModel.authErrorResult(via: String, e: HttpException, detail: String, extra: Any?): MapEvent? =
    parseAuthResponse(via, e, detail, extra)

fun GameViewModel.appendDetail(base: String, detail: String?): String = errorMessage(base, detail)

fun GameViewModel.addLog(message: String) = logMessage(message)

/** Whether failure details are shown to the player (debug builds and the debug switch). */
fun GameViewModel.isBusy2(): Boolean = isDebugEnabled()

/** The text of a failed sign-in. */
fun msgSignInFailed(): String = Messages.signInFailed()

/** The Telegram login's poll. */
object TelegramLogin {
    suspend fun poll(loginId: String): JSONObject =
        ApiClient.request("/v1/auth/telegram/poll", JSONObject().put("login_id", loginId))
}

class TelegramLoginRequest(val loginId: String)

/** One answer of /v1/auth/telegram/poll: its status ("ok", "declined", "pending") and the body. */
class TelegramPollResult(val status: String?, val json: JSONObject) {
    companion object {
        fun fromJson(json: JSONObject): TelegramPollResult = TelegramPollResult(JsonUtils.optStringOrNull("status", json), json)
    }
}

/** Google's OAuth client of the app; empty when the build has none. */
object Analytics2 {
    fun mapsClientId(): String = SyncLimitsConfig.mapsClientId()
}

/** The e-mail form of sign-in, under the name the controller uses. */
typealias AuthViewModel = EmailFormState

/** The controller also links and unlinks sign-in methods. */
typealias AccountLinker = GoogleAuthController

/** Sign-in results that the controller takes. */
typealias AuthEvent = MapEvent

class CodeSentEvent(val verificationId: String) : MapEvent()

class VerificationChanged(val step: VerificationStep) : MapEvent()

class AuthError(val message: String) : MapEvent()

/** The step of a sign-in that asks for a code. */
enum class VerificationStep { CODE, DONE }

/** The keystore that holds the app's keys, under the name the controller uses. */
typealias LazyInitializer = LabelProvider

/**
 * The certificate pins of the bundled `tls-pins.json` that are still valid on [today]: `{"pins":
 * [{"sha256": "…", "until": "YYYY-MM-DD"} or "…"]}`; a pin without "until" never ends.
 */
fun parsePins(text: String, today: java.time.LocalDate): List<String> {
    val pins = JSONObject(text).optJSONArray("pins") ?: return emptyList()
    val out = ArrayList<String>()
    for (i in 0 until pins.length()) {
        val entry = pins.opt(i)
        if (entry is String) {
            if (entry.isNotEmpty()) out.add(entry)
            continue
        }
        val pin = (entry as? JSONObject) ?: continue
        val sha = pin.optString("sha256", "")
        val until = pin.optString("until", "")
        if (sha.isEmpty()) continue
        if (until.isNotEmpty() && runCatching { java.time.LocalDate.parse(until).isBefore(today) }.getOrDefault(false)) continue
        out.add(sha)
    }
    return out
}

/** Restores the session for [controller], then runs [action]; a failure is reported. */
class SignInCoroutine(private val controller: GoogleAuthController, private val action: () -> Unit) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val app = controller.app
        try {
            val reply = app.retryOnScreenCall({ ApiClient.fetchSession() }, true)
            app.linkAccount("session", IntegrityHelper.parseAuthResult(reply))
            controller.setBusy(false)
            action()
        } catch (e: java.util.concurrent.CancellationException) {
            throw e
        } catch (e: Exception) {
            controller.reportError("session: ${GameViewModel.describeError(e)}")
        }
    }
}

/**
 * Signs in with a provider's token: `/v1/auth/{provider}` `{token, restart}`. The answer is an
 * [AuthResponse]; a refusal shows the server's text or the sign-in failure.
 */
class CodeSentCoroutine(
    private val controller: GoogleAuthController,
    private val provider: String?,
    private val token: String,
    private val restart: Boolean,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val app = controller.app
        val via = provider ?: "google"
        app.attest()?.let {
            controller.setBusy(false)
            controller.setStatusMessage(it)
            return
        }
        try {
            val body = JSONObject().put("token", token)
            if (restart) body.put("restart", true)
            val reply = app.retryOnScreenCall({ ApiClient.request("/v1/auth/$via", body) }, true)
            val next = app.linkAccount(via, IntegrityHelper.parseAuthResult(reply))
            controller.handle(next) { controller.verifyPhoneNumber(provider, token, restart) }
        } catch (e: java.util.concurrent.CancellationException) {
            throw e
        } catch (e: HttpException) {
            val next = app.parseAuthResponse(via, e, "", null)
                ?: FailedResult(app.errorMessage(Messages.signInFailed(), "$via: HTTP ${e.statusCode} ${StringUtils.truncate(120, e.reason)}"))
            controller.handle(next) { controller.verifyPhoneNumber(provider, token, restart) }
        } catch (e: Exception) {
            controller.reportError("$via: ${GameViewModel.describeError(e)}")
        }
    }
}

/** The retry of an e-mail code check: kind 3 puts [code] back and checks it again. */
class LambdaAction(private val form: EmailFormState, private val kind: Int, private val code: String) : () -> Unit {
    override fun invoke() {
        if (kind == 3) {
            form.setCode(code)
            form.submitCode(true)
        }
    }
}

/** Profile parsing under the name the Telegram poll uses. */
object JsonHelpers {
    fun parseProfile(json: JSONObject): Profile = JsonUtils.parsePlayer(json)
}

/** The provider sign-in as [GoogleSignInCoroutine] calls it. */
fun GoogleAuthController.verifyPhoneNumber(phone: String?, token: String, inviteGate: Boolean) =
    verifyPhoneNumber(phone, token, inviteGate)

/** Takes a sign-in result with a retry written in Java. */
fun GoogleAuthController.onAuthEvent(event: MapEvent, next: () -> Any?) = handle(event, next)

/** The account's documents, deletion and data, on the server. */
object ApiRepository {
    /** Accepts the documents of [version]; [text] is the help text shown with them. */
    suspend fun consent(version: String, text: String): AuthResponse =
        IntegrityHelper.parseAuthResult(ApiClient.request("/v1/me/consent", JSONObject().put("version", version).put("text", text)))

    /** The current player, through the session check. */
    suspend fun fetchMe(): AuthResponse = IntegrityHelper.parseAuthResult(ApiClient.fetchSession())

    /** Asks for the account to be deleted; the answer names the day. */
    suspend fun deleteAccount(): DeleteResponse = deleteReply(ApiClient.request("/v1/me/delete", JSONObject()))

    suspend fun cancelDeletion(): DeleteResponse = deleteReply(ApiClient.request("/v1/me/delete/cancel", JSONObject()))

    /** All the account's data as JSON text. */
    suspend fun exportData(): String = ApiClient.send("/v1/me/export", "POST", JSONObject(), null)

    private fun deleteReply(reply: JSONObject): DeleteResponse {
        val auth = IntegrityHelper.parseAuthResult(reply)
        return DeleteResponse(auth.nonce, auth.me, JsonUtils.optFiniteDouble("delete_at", reply))
    }
}

val GameViewModel.prefs: android.content.SharedPreferences get() = AppContext.prefs

fun GameViewModel.describeError(e: Throwable): String = GameViewModel.describeError(e)

/** Signed in with a player: the documents may then be required. */
val GameViewModel.isPremium: Boolean get() = getPlayer() != null && ApiClient.isSignedIn()

val ThemeColors.currentTheme: Theme.ColorPalette get() = currentTheme()

val Theme.ColorPalette.successColor: androidx.compose.ui.graphics.Color get() = accent

val Theme.ColorPalette.warningColor: androidx.compose.ui.graphics.Color get() = warning

/** A day as "16 December" (seconds since 1970), in the app's language. */
fun Messages.formatDayMonth(epochSeconds: Double): String = Strings.formatDayMonth(epochSeconds)

/** Forgets the cached spot cards (after the account was deleted). */
fun GameScreens4.Companion.resetCards() = StatsCache.statsCache.evictAll()

/** The e-mail form's buttons (3 asks for a code, 4 checks it), under the sign-in screen's name. */
typealias EmailFormAction = ProviderActions

/** The e-mail form's fields: 0 the address, 1 the code (digits only, at most six). */
class EmailFormInput(private val form: EmailFormState, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val text = value as String
        if (kind == 0) {
            form.email.value = text
        } else {
            form.setCode(text.filter { it.isDigit() }.take(6))
        }
        form.setError(null)
    }
}

/** What a text field takes, for its keyboard. */
enum class FieldType { TEXT, EMAIL, CODE }

/** The saved submission drafts. */
val SubmitQueue.drafts: List<DraftItem> get() = getDrafts()

/** Removes a draft; without [remember] its uploaded photo is discarded too. */
fun SubmitQueue.removeDraft(id: String, remember: Boolean) = removeDraft(id, discardUpload = !remember)
