/*
 * Extension functions on GameViewModel for the legal and account screens: they build legal page
 * URLs from the player's legal info, read consent and deletion state, and run the consent,
 * deletion, cancel-deletion and export requests. Each suspend action sends its request through
 * retryOnScreenCall and passes the returned profile to applyState. On success it returns null, on
 * failure a message for the user, and it rethrows CancellationException. The prefs key
 * "account_deleting_id" is written by deleteAccount and removed by cancelDeletion and
 * handleDeletedAccount.
 */
@file:JvmName("LegalKt")

package app.ui2

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * For English, only pages listed in legalPages get the "en/" prefix: "terms.html" becomes base +
 * "en/terms.html", while "faq.html" stays base + "faq.html".
 */
fun GameViewModel.getPageUrl(page: String): String =
    if (AppLocale.isEnglish() && page in legalPages)
        "${getLegalBaseUrl()}en/$page"
    else
        getLegalBaseUrl() + page

fun GameViewModel.getLegalBaseUrl(): String {
    val raw = getLegalData()?.url?.takeIf { it.startsWith("https://") } ?: "https://sample.example/legal/"
    return if (raw.endsWith("/")) raw else "$raw/"
}

/**
 * A null value for required counts as false.
 */
fun GameViewModel.isConsentForced(): Boolean = isPremium && getLegalData()?.required == true

/**
 * True only when a legal record exists and its accepted is null; no player or no record gives
 * false.
 */
fun GameViewModel.hasLegalRecord(): Boolean = player?.legal?.let { it.accepted == null } == true

fun GameViewModel.getLegalData(): LegalInfo? = player?.legal

/**
 * A deleteAt of zero or less means no deletion is scheduled, so the result is null.
 */
fun GameViewModel.getDeletionDelay(): Double? = player?.deleteAt?.takeIf { it > 0.0 }

/** Принять текущую версию документов. */
suspend fun GameViewModel.acceptConsent(): String? {
    // With no legal info there is nothing to accept, and the result is null, the same as on
    // success.
    val legal = getLegalData() ?: return null
    val version = legal.version
    return try {
        try {
            val helpText = Messages.helpText()
            val response = retryOnScreenCall { ApiRepository.consent(version, helpText) }
            applyState(response.me, false)
            prefs.edit().remove("consent_after_logout").apply()
            Telemetry.trackFunnelStep("consent")
            null
        } catch (e: HttpException) {
            // Only status 409 gets its own handling; any other HTTP error returns the
            // no-connection message.
            if (e.statusCode != 409) {
                log("consent: ${describeError(e)}")
                Messages.noConnectionMessage()
            } else {
                // 409: документы сменились на сервере — обновляем профиль и просим принять заново
                try {
                    // If this refresh fails, the error is only logged, and the same re-accept
                    // message is still returned.
                    applyState(ApiRepository.fetchMe().me, false)
                } catch (e2: CancellationException) {
                    throw e2
                } catch (e2: Exception) { log("me: ${describeError(e2)}") }
                LocalizedText.localize(
                    "Документы только что обновились — прочитайте новую версию и нажмите «Принимаю» ещё раз.",
                    "The documents have just been updated. Read the new version and press I ACCEPT again.",
                )
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log("consent: ${describeError(e)}")
        Messages.noConnectionMessage()
    }
}

/** Сохранённый удаляемый аккаунт не совпадает с текущим — аккаунт удалён. Чистим его черновики и начинаем заново. */
fun GameViewModel.handleDeletedAccount(player: Profile): Boolean {
    val deletingAccountId = prefs.getInt("account_deleting_id", 0)
    // A stored 0 means nothing is pending. Stored 42 with loaded player 42 means the account still
    // exists, so the result is false; stored 42 with player 57 runs the cleanup.
    if (deletingAccountId <= 0 || deletingAccountId == player.id) return false
    prefs.edit().remove("account_deleting_id").apply()
    GameScreens4.resetCards()
    log("account $deletingAccountId deleted → first launch")
    // Removes only the drafts that belong to the deleted account id.
    for (draft in SubmitQueue.drafts.filter { it.player == deletingAccountId }) {
        SubmitQueue.removeDraft(draft.id, remember = false)
    }
    Telemetry.clearQueue()
    messages.clear()
    messages.add(LocalizedText.localize("ПРИЁМНИК ВКЛЮЧАЕТСЯ…", "RECEIVER STARTING…"))
    bonusFlow.value = false
    resetSession()
    recordPlace(
        LocalizedText.localize("Аккаунт удалён. Можно начать заново.", "Account deleted. You can start over."),
        ThemeColors.currentTheme.successColor, 2200,
    )
    return true
}

/** Откат отложенного удаления аккаунта. */
suspend fun GameViewModel.cancelDeletion(): String? {
    return try {
        val response = retryOnScreenCall { ApiRepository.cancelDeletion() }
        applyState(response.me, false)
        // Removing the id stops handleDeletedAccount from later treating this account as deleted.
        prefs.edit().remove("account_deleting_id").apply()
        recordPlace(
            LocalizedText.localize("Удаление отменено", "Deletion canceled"),
            ThemeColors.currentTheme.successColor, 2200,
        )
        null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log("delete cancel: ${describeError(e)}")
        Messages.noConnectionMessage()
    }
}

/** Скачать все данные аккаунта JSON-файлом. */
suspend fun GameViewModel.exportData(): Pair<File?, String?> {
    return try {
        val text = retryOnScreenCall { ApiRepository.exportData() }
        val dirPath = File(context.cacheDir, "export")
        dirPath.mkdirs()
        // The name holds only the day, so a second export on the same day overwrites the first
        // file.
        val name = "sample-my-data-${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())}.json"
        val file = File(dirPath, name)
        file.writeText(text, Charsets.UTF_8)
        Pair(file, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log("export: ${describeError(e)}")
        Pair(null, Messages.noConnectionMessage())
    }
}

/** Запросить удаление аккаунта. */
suspend fun GameViewModel.deleteAccount(): String? {
    // Set before the request and left true even if the request fails.
    deletionStarted = true
    return try {
        val response = retryOnScreenCall { ApiRepository.deleteAccount() }
        applyState(response.me, false)
        // Prefs are written only when the refreshed profile has a positive deleteAt; that value is
        // cut to a Long when stored.
        getDeletionDelay()?.let { at ->
            prefs.edit().putInt("account_deleting_id", response.me.id).putLong("account_deleting_at", at.toLong()).apply()
            val date = Messages.formatDayMonth(at)
            recordPlace(
                LocalizedText.localize("Аккаунт будет удалён ", "The account will be deleted on ") + date,
                ThemeColors.currentTheme.warningColor, 2200
            )
        }
        null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log("delete: ${describeError(e)}")
        Messages.noConnectionMessage()
    }
}

/** Правовые страницы, которые есть на сайте в английской версии. */
val legalPages = setOf("terms.html", "consent.html", "support.html", "delete.html", "content.html", "privacy.html")
