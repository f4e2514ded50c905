package app.ui2

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** The text from `Strings` in ru and en. */
object Localization {
    fun tr(ru: String, en: String): String = Strings.tr(ru, en)

    @JvmStatic
    fun pick(ru: String, en: String): String = Strings.pick(ru, en)
}

/** Hooks the update flow leaves for the install result. */
object UpdateHooks {
    /**
     * Called with (accepted: Boolean, message: String?) when the install session ends; set by
     * [UpdateManager]. A null message with accepted false means the user cancelled.
     */
    @JvmField
    @Volatile
    var updateCallback: ((Any?, Any?) -> Any?)? = null
}

/** Builds the app's pinned HTTP client ([MultiTaskSupplier]'s default case). */
class HttpClientFactory(private val kind: Int) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = MultiTaskSupplier(kind).invoke() as OkHttpClient
}

/** Runs one update check ([UpdateChecker]). */
class CheckCoroutine(
    private val manager: UpdateManager,
    private val force: Boolean,
    private val silent: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UpdateChecker(manager, force, silent).check()
    }
}

@JvmName("updatesDirCall")
fun UpdateManager.getUpdatesDir(): File = UpdateManager.getUpdatesDir()

val UpdateManager.updatesDir: File get() = UpdateManager.getUpdatesDir()

fun UpdateManager.Companion.deleteOldApks(manager: UpdateManager, keepRel: ApkRelease?) = manager.deleteOldApks(keepRel)

/** True when the server's `min_app_version` is above this version: the update can't be postponed. */
fun UpdateManager.isUpdateRequired(): Boolean = checking.value

/** The check's message (no connection, latest version), or null. */
val UpdateManager.statusMessage get() = lastError

/** LATER: the prompt for this release stays away for 12 hours. */
fun UpdateManager.postpone() = snoozeUpdate()

/** UPDATE: downloads (or resumes), verifies and installs the available release. */
fun UpdateManager.startDownload(ctx: Context) = startInstall(ctx)

/** One download step: `done` of `total` bytes (total 0 or less when unknown). */
fun UpdateManager.progress(asset: ApkRelease, silent: Boolean, done: Long, total: Long) {
    setState(Downloading(asset, silent, done, total))
}

/** CLOSE on a failure: back to the release (if any) without the prompt. */
fun UpdateManager.dismiss() {
    val s = getState()
    if (s is Failed) setState(s.rel?.let { Available(it, s.forced) } ?: DefaultPlaceholder.INSTANCE)
    lastError.value = null
    promptVisible.value = false
}

/** AGAIN on a failure: downloads the release again (resuming a partial file). */
fun UpdateManager.retry(ctx: Context) {
    lastError.value = null
    startInstall(ctx)
}

/**
 * ALLOW: with the permission now granted the verified file is installed; else the system screen
 * for "install unknown apps" opens and the state remembers that it was asked.
 */
fun UpdateManager.requestInstallPermission(ctx: Context) {
    val s = getState() as? NeedPermission ?: return
    val allowed = runCatching { ctx.packageManager.canRequestPackageInstalls() }.getOrDefault(false)
    if (allowed) {
        updateJob = context.viewModelScope.launch { installDownloadedApk(ctx, s.rel, s.forced, s.file, s.refused) }
        return
    }
    SettingsLauncher(this, ctx, 1).invoke()
    setState(s.copy(refused = true))
}

/** The CHECK FOR UPDATES button of the update section, and the check's message under it. */
@Composable
fun checkForUpdatesButton(manager: UpdateManager) {
    // A check runs from its launch until UpdateChecker lifts the suppression.
    val running = manager.suppressed.value
    Theme.chip(
        text = if (running) LocalizedText.localize("Проверяю обновление…", "Checking for updates…")
        else LocalizedText.localize("ПРОВЕРИТЬ ОБНОВЛЕНИЕ", "CHECK FOR UPDATES"),
        color = ThemeColors.currentTheme().accent,
        enabled = !running,
        modifier = Modifier.fillMaxWidth(),
        minHeight = 36.dp,
        onClick = { ModeToggleAction(manager, 0).invoke() },
    )
    manager.lastError.value?.let { message ->
        Theme.styledText(
            message, 12, ThemeColors.currentTheme().textSecondary,
            modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
        )
    }
}
