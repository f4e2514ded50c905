/*
 * Holds the Compose state behind the sign-in screen and routes e-mail code, phone or provider
 * token, Telegram and Google sign-ins through it. The phone, provider and Telegram starters set
 * busy, store a retryAction that repeats the same call, and launch the work in the view model's
 * scope. Results come back through handle, which clears busy and loading first, and through
 * onAuthEvent for phone-code steps. The e-mail code form lives in phoneVerifier, and signOut
 * clears the stored session and both helper flows.
 */
package app.ui2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.util.Base64
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import phoneauth.SmsFlow
import java.security.MessageDigest
import org.json.JSONObject

/**
 * Phone and Google sign-in state and handlers. Entry points: [launchGoogleSignIn], [verifyPhoneNumber],
 * [onAuthEvent], [runAfterSignIn], [reportError]; [isBusy] tells whether a sign-in step is running.
 */
class GoogleAuthController(
    val app: GameViewModel,
) {
    /**
     * True while a sign-in step runs; cleared by handle, reportError, a failed browser launch and
     * the end of signOut.
     */
    private val busy: androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(false)
    private val statusMessage: androidx.compose.runtime.MutableState<String?> = mutableStateOf(null)
    private val loading: androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(false)
    /**
     * The step phone verification waits on; set from a VerificationChanged event together with
     * pendingCallback.
     */
    @JvmField val pendingStep: androidx.compose.runtime.MutableState<VerificationStep?> = mutableStateOf(null)
    /**
     * Both helpers receive this controller while it is still being constructed, so properties
     * declared below them are not yet initialized when their constructors run.
     */
    @JvmField val smsFlow: SmsFlow = SmsFlow(app, this)
    @JvmField val phoneVerifier: AuthViewModel = AuthViewModel(app, this)
    private var verificationId: String? = null
    /**
     * Bumped on every CodeSentEvent, so the state changes even when a resend returns the same
     * verification id.
     */
    private val resendCounter: androidx.compose.runtime.MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    private val lazyInstance = lazy(LazyInitializer(19))
    @JvmField var pendingCallback: (() -> Unit)? = null
    /**
     * Reruns the last started sign-in with its original arguments; handle clears it for a result
     * that is not a failure.
     */
    @JvmField var retryAction: (() -> Unit)? = null

    fun isBusy(): Boolean = busy.value

    val viewModel: GameViewModel get() = app

    /**
     * With a session the action runs at once; otherwise SignInCoroutine gets it. The retry reruns
     * this whole method, so it checks the session again first.
     */
    fun runAfterSignIn(action: () -> Unit) {
        statusMessage.value = null
        loading.value = false
        if (ApiClient.isSignedIn()) action() else {
            busy.value = true
            retryAction = { runAfterSignIn(action) }
            app.viewModelScope.launch { SignInCoroutine(this@GoogleAuthController, action)(this) }
        }
    }

    fun setBusy(v: Boolean) { busy.value = v }
    fun setStatusMessage(s: String?) { statusMessage.value = s }
    fun setLoading(v: Boolean) { loading.value = v }

    /** The text under the sign-in buttons, and whether a step waits for the player. */
    fun statusMessage(): String? = statusMessage.value
    fun isLoading(): Boolean = loading.value

    /** Asks the server to mail a sign-in code to [email]; the e-mail form shows the code step. */
    suspend fun launchCode(email: String) {
        val form = phoneVerifier
        // A non-null result is an error text; the form shows it and the server is never called.
        val attestError = app.attest()
        if (attestError != null) {
            form.setLoading(false)
            form.setError(attestError)
            return
        }
        try {
            val reply = app.retryOnScreenCall({ ApiClient.post("/v1/auth/email/start", JSONObject().put("email", email)) }, true)
            form.setLoading(false)
            form.setCodeSent(true)
            form.isVerified.value = true
            // resend_in is in seconds and the countdown takes milliseconds: 45 gives 45000, and a
            // null from optFiniteDouble falls back to 60, giving 60000.
            form.resendTimer.startCountdown(((JsonUtils.optFiniteDouble("resend_in", reply) ?: 60.0) * 1000).toLong())
        } catch (e: java.util.concurrent.CancellationException) {
            // Cancellation is rethrown before the broad Exception handler catches it, so a
            // cancelled scope stops instead of showing a connection error.
            throw e
        } catch (e: HttpException) {
            form.setLoading(false)
            form.setError(
                when {
                    GameScreens4.extractError(e) == "bad_email" -> tl("Проверь адрес: в нём должны быть @ и точка.", "Check the address: it needs an @ and a dot.")
                    // bad_email is checked first, so it wins even on a 429; other 429s show the
                    // parsed retry wait, and anything else a generic failure carrying the status
                    // and the reason cut by truncate with 120.
                    e.statusCode == 429 -> Messages.getRetryMessage(GameScreens3.parseRetryAfter(e))
                    else -> app.errorMessage(Messages.signInFailed(), "email/start: HTTP ${e.statusCode} ${StringUtils.truncate(120, e.reason)}")
                },
            )
        } catch (e: Exception) {
            form.setLoading(false)
            app.logMessage("email/start: ${GameViewModel.describeError(e)}")
            form.setError(app.errorMessage(Messages.noConnectionMessage(), GameViewModel.describeError(e)))
        }
    }

    /** Checks the e-mail [code]; [fromResend] is true when it repeats a check. */
    suspend fun verifyCode(fromResend: Boolean, email: String, code: String) {
        VerifyEmailCodeCoroutine(phoneVerifier, fromResend, email, code)()
    }

    /**
     * Takes the outcome of a sign-in: a failure shows its text and keeps [retry] for the retry
     * button; a player (or another result) ends the sign-in.
     */
    fun handle(event: Any?, retry: () -> Any?) {
        // Every outcome stops the busy and loading indicators before its own branch runs.
        setBusy(false)
        loading.value = false
        when (event) {
            is FailedResult -> {
                statusMessage.value = event.text
                retryAction = { retry(); Unit }
            }
            is MapEvent -> onAuthEvent(event) { retry(); Unit }
            else -> {
                statusMessage.value = null
                retryAction = null
            }
        }
    }

    fun onAuthEvent(event: Profile, next: () -> Any?) = handle(event, next)

    /** Starts the Telegram sign-in; [switching] links Telegram to the account signed in now. */
    fun startTelegram(switching: Boolean) {
        busy.value = true
        statusMessage.value = null
        retryAction = { startTelegram(switching) }
        app.viewModelScope.launch { startTelegramLogin(smsFlow, switching) }
    }

    /** The Telegram login under way, or null. */
    fun telegramWait(): WaitState? = smsFlow.waitState.value

    /** Signs in with [provider]'s token (Google, Yandex); [restart] starts the sign-in over. */
    fun linkProvider(provider: String, token: String, restart: Boolean) = verifyPhoneNumber(provider, token, restart)

    /** Signs out on the server and here; [next] runs after. */
    fun signOut(next: () -> Any?) {
        setBusy(true)
        app.viewModelScope.launch {
            // A failed logout request is only logged; the steps after it still clear the stored
            // session and both flows, so the device signs out even when the server can't be
            // reached.
            try {
                ApiClient.request("/v1/auth/logout", JSONObject())
            } catch (e: java.util.concurrent.CancellationException) {
                throw e
            } catch (e: Exception) {
                app.logMessage("auth/logout: ${GameViewModel.describeError(e)}")
            }
            Session.save(null)
            ApiClient.onSessionChanged()
            app.setCurrentPlace(null)
            phoneVerifier.reset()
            smsFlow.reset()
            setBusy(false)
            next()
        }
    }

    /**
     * The reason is always logged; the player sees it after a gear line only when app.isBusy2() is
     * true.
     */
    fun reportError(reason: String) {
        setBusy(false); setLoading(false); app.addLog("auth: $reason")
        statusMessage.value = if (app.isBusy2()) msgSignInFailed() + "\n\u2699 " + reason else msgSignInFailed()
    }

    // ── Google via Custom Tabs + PKCE
    companion object { private val secureRandom = java.security.SecureRandom() }

    /** Launches the Google OAuth/PKCE flow. */
    fun launchGoogleSignIn(activity: Activity) {
        // The verifier stays on the device; only its SHA-256 hash, URL-safe Base64 without padding
        // or line breaks, goes out as the S256 challenge.
        val verifier = CardBuilder.randomString(64)
        val challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val oauthState = CardBuilder.randomString(24)
        // Persist the verifier and the state before leaving the app
        AppContext.getPrefs().edit().putString("google_pkce_verifier", verifier).putString("google_pkce_state", oauthState).apply()
        // For a client id 123-abc.apps.googleusercontent.com this gives
        // com.googleusercontent.apps.123-abc, so the redirect URI is
        // com.googleusercontent.apps.123-abc:/oauth2redirect.
        val reverseClientId = "com.googleusercontent.apps." + Analytics2.mapsClientId().removeSuffix(".apps.googleusercontent.com")
        val authUri = android.net.Uri.parse("https://accounts.google.com/o/oauth2/v2/auth").buildUpon()
            .appendQueryParameter("client_id", Analytics2.mapsClientId()).appendQueryParameter("redirect_uri", "$reverseClientId:/oauth2redirect")
            .appendQueryParameter("response_type", "code").appendQueryParameter("scope", "openid profile email")
            .appendQueryParameter("code_challenge", challenge).appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("state", oauthState).appendQueryParameter("prompt", "select_account").build()
        // busy is not set by this method; only a failed launch touches it.
        launchCustomTab(activity, authUri)
    }

    private fun launchCustomTab(activity: Activity, authUri: android.net.Uri) {
        // A missing browser gets its own localized message; any other failure goes to reportError
        // with the exception message, or the class name when the message is null.
        try { androidx.browser.customtabs.CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, authUri) }
        catch (e: ActivityNotFoundException) {
            setBusy(false); app.addLog("auth: no browser")
            statusMessage.value = LocalizedText.localize(
                "\u041d\u0435\u0442 \u0431\u0440\u0430\u0443\u0437\u0435\u0440\u0430 \u0434\u043b\u044f \u0432\u0445\u043e\u0434\u0430. \u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438 \u0431\u0440\u0430\u0443\u0437\u0435\u0440 \u0438 \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439 \u0435\u0449\u0451 \u0440\u0430\u0437.",
                "You need a browser to sign in. Install one and try again.",
            )
        }
        catch (e: Exception) { reportError("browser: ${e.message ?: e.javaClass.simpleName}") }
    }

    // ── phone handlers ─────────────────────
    fun verifyPhoneNumber(phone: String?, token: String, restart: Boolean) {
        setBusy(true); statusMessage.value = null; loading.value = false
        // linkProvider also lands here with the provider name in the phone argument, so the retry
        // repeats that provider sign-in.
        retryAction = { verifyPhoneNumber(phone, token, restart) }
        app.viewModelScope.launch { CodeSentCoroutine(this@GoogleAuthController, phone, token, restart)(this) }
    }

    fun onAuthEvent(r: AuthEvent, clearCode: () -> Unit) {
        when (r) {
            // codeSent → keep the verification id and bump the counter
            is CodeSentEvent -> { verificationId = r.verificationId; resendCounter.intValue++ }
            is VerificationChanged -> {
                pendingCallback = clearCode
                pendingStep.value = r.step
            }
            is FailedResult -> statusMessage.value = r.text
            // A provider's token (Yandex's page, LoadAndShow): the callback signs in with it (ActionDispatcher7 case 27).
            is AuthSuccess -> clearCode()
            is AuthError -> {
                statusMessage.value = r.message
                // Loading turns on only when the text starts, case-sensitively, with the localized
                // "Couldn't verify this phone." prefix; any other AuthError turns it off.
                loading.value = r.message.startsWith(LocalizedText.localize(
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e.",
                        "Couldn't verify this phone.",
                    ), false)
            }
        }
    }
}
