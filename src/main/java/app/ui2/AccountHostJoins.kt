package app.ui2

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The account screen (the game's screen "account"): the settings column ([ProfileContent] kind 0);
 * a row opens its section ([AccountScreen] mode 0) on the section stack, BACK closes it. SIGN OUT
 * asks first, then signs out ([ActionDispatcher4] kind 0). Documents not accepted yet can be accepted in
 * PRIVACY & DOCUMENTS ([ValueLoader]).
 */
@Composable
internal fun accountHost(viewModel: GameViewModel, activity: Activity) {
    val sections = remember { mutableStateOf<List<SettingsItem>>(emptyList()) }
    val callSign = remember { mutableStateOf(false) }
    val sheet = remember { mutableStateOf<Any?>(null) }
    val busy = remember { mutableStateOf(false) }
    val signOutDialog = remember { mutableStateOf(false) }
    val unlinkResult = remember { mutableStateOf<String?>(null) }
    val unlinkTarget = remember { mutableStateOf("") }
    val unlinkDialog = remember { mutableStateOf(false) }
    val howToPlay = remember { mutableStateOf(false) }
    val reportProblem = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val consentError = remember { mutableStateOf<String?>(null) }
    val consenting = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background)) {
        val open = sections.value.lastOrNull()
        // The system back does as BACK / ✕ does (else it would leave the app); a section's own, added after it, comes first.
        androidx.activity.compose.BackHandler { if (open == null) viewModel.screenState.value = "map" else sections.value = sections.value.dropLast(1) }
        Column(Modifier.fillMaxSize()) {
            if (open == null) {
                ProfileContent(viewModel, sections, callSign, activity, sheet, busy, signOutDialog).invoke(currentComposer, 0)
            } else {
                // Documents not accepted yet: PRIVACY & DOCUMENTS offers to accept them (LegalKt.acceptConsent).
                if (open == SettingsItem.PRIVACY && viewModel.getLegalData()?.let { it.accepted == null } == true) {
                    Column(Ui.card(Modifier.fillMaxWidth().padding(16.dp))) {
                        Theme.chip(LocalizedText.localize("ПРИНИМАЮ", "I ACCEPT"), enabled = !consenting.value) {
                            consenting.value = true
                            scope.launch { ValueLoader(viewModel, consentError, consenting)(this) }
                        }
                        consentError.value?.let { Ui.caption(it, 12, ThemeColors.currentTheme().danger) }
                    }
                }
                AccountScreen(
                    viewModel, sections, listOf("telegram", "google", "yandex"), activity, unlinkResult, busy, unlinkTarget, unlinkDialog,
                    signOutDialog, howToPlay, reportProblem,
                ).invoke(open)
            }
        }
        Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) {
            Theme.chip(if (open == null) "✕" else LocalizedText.localize("НАЗАД", "BACK")) {
                if (open == null) viewModel.screenState.value = "map" else sections.value = sections.value.dropLast(1)
            }
        }
        // The call sign (the CALL SIGN chip of the account): check, save or request one.
        if (callSign.value) Box(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background).padding(16.dp)) {
            GameScreensKt.CallSignContent(viewModel, null, viewModel.getPlayer()?.nick != null, null) { callSign.value = false }
        }
        Rows.confirmDialog(
            signOutDialog.value,
            { signOutDialog.value = false },
            LocalizedText.localize("ВЫЙТИ?", "SIGN OUT?"),
            LocalizedText.localize("Прогресс останется в аккаунте.", "Your progress stays in your account."),
            buttons = listOf(
                DialogButton(Texts.cancelLabel(), ButtonRole.CANCEL, action = { signOutDialog.value = false }),
                DialogButton(LocalizedText.localize("ВЫЙТИ", "SIGN OUT"), ButtonRole.DANGER, action = {
                    signOutDialog.value = false
                    ActionDispatcher4(0, scope, busy, viewModel).invoke()
                }),
            ),
        )
    }
}

/**
 * The redirect of the Google sign-in page (its Custom Tab, see [GoogleAuthController.launchGoogleSignIn]):
 * `com.googleusercontent.apps.…:/oauth2redirect?code=…&state=…`, or of the Yandex one ([launchYandexSignIn]):
 * `ru.lanbeto.app:/yandexredirect?…`. With the state kept before leaving the app, the code and the PKCE verifier
 * are traded for the provider's token ([authorize]), which signs in or links the provider
 * ([GoogleAuthController.linkProvider]; Yandex through [LoadAndShow]) on the controller the screen shows.
 * Other intents are left alone.
 */
fun GameViewModel.onSignInRedirect(intent: android.content.Intent?) {
    val uri = intent?.data ?: return
    val provider = if (uri.path?.endsWith("oauth2redirect") == true) "google" else if (uri.path?.endsWith("yandexredirect") == true) "yandex" else return
    val prefs = AppContext.getPrefs()
    val verifier = prefs.getString("${provider}_pkce_verifier", null) ?: return
    if (uri.getQueryParameter("state") != prefs.getString("${provider}_pkce_state", null)) return
    prefs.edit().remove("${provider}_pkce_verifier").remove("${provider}_pkce_state").apply()
    val code = uri.getQueryParameter("code") ?: return
    val controller = authController
    val redirectUri = uri.buildUpon().clearQuery().build().toString()
    viewModelScope.launch {
        if (provider == "yandex") return@launch LoadAndShow(controller, code, verifier, redirectUri).run()
        val event = authorize("google", code, verifier, redirectUri)
        if (event is AuthSuccess) controller.linkProvider("google", event.session.token, false) else controller.handle(event) {}
    }
}

/**
 * Opens the Yandex sign-in page in a Custom Tab with PKCE, as [GoogleAuthController.launchGoogleSignIn] opens
 * Google's; its redirect comes back to [onSignInRedirect].
 */
fun GoogleAuthController.launchYandexSignIn(activity: Activity) {
    val verifier = CardBuilder.randomString(64)
    val challenge = android.util.Base64.encodeToString(
        java.security.MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()),
        android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING,
    )
    val state = CardBuilder.randomString(24)
    AppContext.getPrefs().edit().putString("yandex_pkce_verifier", verifier).putString("yandex_pkce_state", state).apply()
    val page = android.net.Uri.parse("https://oauth.yandex.ru/authorize").buildUpon()
        .appendQueryParameter("response_type", "code").appendQueryParameter("client_id", "YOUR_YANDEX_CLIENT_ID")
        .appendQueryParameter("redirect_uri", "ru.lanbeto.app:/yandexredirect").appendQueryParameter("code_challenge", challenge)
        .appendQueryParameter("code_challenge_method", "S256").appendQueryParameter("state", state).build()
    androidx.browser.customtabs.CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, page)
}
