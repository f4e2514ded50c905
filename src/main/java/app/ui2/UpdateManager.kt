/*
 * Runs the in-app APK update flow. The current step is held as Compose state, one SealedBase value
 * such as Availability, DownloadProgress, VerifyingState, PermissionRequest, InstallRequest or
 * Failed, alongside flags for the prompt, checking, prefetch and suppression. checkForUpdate
 * throttles checks and launches a check coroutine. startInstall cancels running work and launches
 * UpdateDownloader. downloadUpdate and installDownloadedApk run on the IO dispatcher and move the
 * state forward or to a permission or failure state. fetchLatestRelease reads and validates the
 * release index, while files named degress-<code>.apk or .apk.part under cache/updates are pruned
 * at construction and by deleteOldApks.
 */
package app.ui2

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import org.json.JSONObject

class UpdateManager(context: GameViewModel) {
    val context: GameViewModel = context
    /**
     * Starts at DefaultPlaceholder, and only setState replaces it.
     */
    private val state: MutableState<SealedBase> = mutableStateOf(DefaultPlaceholder.INSTANCE)
    val promptVisible: MutableState<Boolean> = mutableStateOf(false)
    val checking: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set true when a silent check is launched and reset only through setPrefetch.
     */
    @JvmField
    val prefetch: MutableState<Boolean> = mutableStateOf(false)
    @JvmField
    val lastError: MutableState<String?> = mutableStateOf(null)
    /**
     * Set before a check is launched; while true, checkForUpdate returns at once, until
     * setSuppressed(false).
     */
    val suppressed: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Replaced by startInstall after the previous job is cancelled, and cancelled and cleared by
     * cancelDownload.
     */
    var updateJob: Job? = null
    /**
     * Volatile so that a call stored from one thread is seen by cancel calls on another. It is
     * cancelled together with updateJob.
     */
    @Volatile var installJob: Call? = null
    /**
     * Built by HttpClientFactory(15) on first use, which is the first index fetch.
     */
    val indexClient: OkHttpClient by lazy(HttpClientFactory(15))

    init {
        // Registers this manager, wrapped by DispatchLambda with 15, as the shared update
        // callback, replacing any earlier one.
        UpdateHooks.updateCallback = app.lambda.DispatchLambda(15, this)
        // Cleanup errors are swallowed so they cannot make construction fail.
        runCatching { deleteStaleFiles() }
    }

    fun getState(): SealedBase {
        return state.value
    }

    /**
     * Ignored while a check is running. From Availability it re-emits the same release with forced
     * set true and shows the prompt, then starts a forced, non-silent check.
     */
    fun startDownload() {
        if (checking.value) return
        checking.value = true
        val currentVal = getState()
        if (currentVal is Availability) {
            val rel = currentVal.relation
            setState(Availability(rel, true))
            promptVisible.value = true
        }
        checkForUpdate(force = true, silent = false)
    }

    /**
     * With no release in the state, this only hides the prompt. A forced release cannot be snoozed
     * and its prompt stays. Otherwise the current time is stored under a key per code (release
     * 2300 gives update_later_2300), update_pending is dropped, and the prompt closes.
     */
    fun snoozeUpdate() {
        val currentVal = getState()
        val rel: ApkRelease?
        val isForced: Boolean
        when (currentVal) {
            is Availability -> {
                rel = currentVal.relation
                isForced = currentVal.forced
            }
            is PermissionRequest -> {
                rel = currentVal.relation
                isForced = currentVal.forced
            }

            is Failed -> {
                rel = currentVal.relation
                isForced = currentVal.forced
            }

            else -> {
                rel = null
                isForced = false
            }
        }
        if (rel == null) {
            promptVisible.value = false
            return
        }
        if (isForced) return
        AppGlobals.prefs().edit()
            .putLong("update_later_" + rel.code, System.currentTimeMillis())
            .remove("update_pending")
            .apply()
        promptVisible.value = false
    }

    fun deleteStaleFiles() {
        // listFiles is null when the directory does not exist, and then nothing is deleted.
        val files = getUpdatesDir().listFiles()
        if (files != null) {
            val length = files.size
            for (i in 0 until length) {
                val file = files[i]
                val pattern = Regex("^degress-(\\d+)\\.apk(\\.part)?$")
                val name = file.name
                val match = pattern.find(name)
                val code = match?.groupValues?.get(1)?.toIntOrNull()
                // Example: notes.txt (no match) and degress-2246.apk.part are deleted, while
                // degress-2300.apk is kept.
                if (code == null || code <= 2246) {
                    file.delete()
                }
            }
        }
    }

    fun setState(value: SealedBase) {
        state.value = value
    }

    fun isChecking(): Boolean {
        return checking.value
    }

    /**
     * Acts only from Availability, or from Failed that still carries a release. The checking flag
     * is read before both jobs are cancelled, and the old job is passed into UpdateDownloader.
     */
    fun startInstall(ctx: Context) {
        val rel: ApkRelease
        val currentVal = getState()
        if (currentVal is Availability) {
            rel = currentVal.relation
        } else if (currentVal is Failed) {
            rel = currentVal.relation ?: return
        } else return
        val wasChecking = isChecking()
        updateJob?.cancel()
        installJob?.cancel()
        updateJob = context.viewModelScope.launch(
            block = UpdateDownloader(
                updateJob,
                this,
                rel,
                wasChecking,
                ctx
            )
        )
    }

    fun checkForUpdate(force: Boolean, silent: Boolean) {
        if (suppressed.value) return
        val currentVal = getState()
        // Checks start only from the idle, Availability or Failed states, never during download,
        // verification or install.
        if (currentVal is DefaultPlaceholder || currentVal is Availability || currentVal is Failed) {
            val lastCheck = AppGlobals.prefs().getLong("update_checked_at", 0L)
            val currentTime = System.currentTimeMillis()
            // A pending update counts only when the stored code is above 2246; the default 0 never
            // counts.
            val hasPending = AppGlobals.prefs().getInt("update_pending", 0) > 2246
            // Without force or a pending update, checks are throttled to once an hour.
            if (force || hasPending || currentTime - lastCheck !in 0L until 3600000L) {
                // Set before the launch, so a second call cannot start another check while this
                // one runs.
                suppressed.value = true
                if (silent) prefetch.value = true
                context.viewModelScope.launch(block = CheckCoroutine(this, silent, hasPending))
            }
        }
    }

    fun setSuppressed(value: Boolean) {
        suppressed.value = value
    }

    fun setPromptVisible(value: Boolean) {
        promptVisible.value = value
    }

    /** Whether the congratulation for a newly placed pin shows; dismissPinCongrats hides it. */
    @JvmField
    val pinCongrats: MutableState<Boolean> = mutableStateOf(false)

    fun dismissPinCongrats() {
        pinCongrats.value = false
    }

    fun setPrefetch(value: Boolean) {
        prefetch.value = value
    }

    /**
     * Both jobs are cancelled first.
     */
    fun cancelDownload() {
        updateJob?.cancel()
        updateJob = null
        installJob?.cancel()
        val currentVal = getState()
        val rel: ApkRelease?
        when (currentVal) {
            is DownloadProgress -> rel = currentVal.relation
            is VerifyingState -> rel = currentVal.relation
            else -> rel = null
        }
        // For DownloadProgress or VerifyingState, the state returns to Availability for the same
        // release with the same forced flag. In any other state it becomes idle, and the checking
        // flag stands in for forced. The prompt closes only when not forced.
        val wasForced: Boolean
        when (currentVal) {
            is DownloadProgress -> wasForced = currentVal.forced
            is VerifyingState -> wasForced = currentVal.forced
            else -> wasForced = isChecking()
        }
        if (rel != null) {
            setState(Availability(rel, wasForced))
        } else {
            setState(DefaultPlaceholder.INSTANCE)
        }
        if (!wasForced) {
            promptVisible.value = false
        }
    }

    suspend fun downloadUpdate(
        rel: ApkRelease,
        show: Boolean,
        apk: File
    ) {
        // Suspends until ApkDownloadCoroutine finishes on the IO dispatcher.
        withContext(Dispatchers.IO, ApkDownloadCoroutine(this, apk, rel, show))
    }

    /**
     * Prunes like deleteStaleFiles, and when keepRel is given, also deletes every other code.
     * Example: keeping 2300 deletes degress-2290.apk but keeps degress-2300.apk.part. A null
     * keepRel keeps every code above 2246.
     */
    fun deleteOldApks(keepRel: ApkRelease?) {
        val files = getUpdatesDir().listFiles() ?: return
        val length = files.size
        for (i in 0 until length) {
            val file = files[i]
            val pattern = Regex("^degress-(\\d+)\\.apk(\\.part)?$")
            val name = file.name
            val match = pattern.find(name)
            val parsedCode = match?.groupValues?.get(1)?.toIntOrNull()
            if (parsedCode == null ||
                parsedCode <= 2246 ||
                (keepRel != null && parsedCode != keepRel.code)
            ) {
                file.delete()
            }
        }
    }

    suspend fun installDownloadedApk(
        context: Context,
        relation: ApkRelease,
        forced: Boolean,
        apkFile: File,
        fromPrefetch: Boolean
    ) {
        // The code is recorded as pending before any check, so it stays stored even if permission
        // is missing or the install fails.
        AppGlobals.prefs().edit().putInt("update_pending", relation.code).apply()

        // If the permission query throws, that counts as no permission.
        val hasPermission = runCatching { context.packageManager.canRequestPackageInstalls() }.getOrDefault(false)

        if (!hasPermission) {
            // Keeps the file and the prefetch origin so the install can resume once permission is
            // granted.
            setState(PermissionRequest(relation, forced, apkFile, fromPrefetch))
            return
        }

        setState(InstallRequest(relation, forced, apkFile))

        // Cancellation is rethrown so the coroutine stops instead of ending in Failed.
        try {
            withContext(Dispatchers.IO, InstallCoroutine(context, apkFile))
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (e: Exception) {
            this.context.logError("install: " + (e.message ?: e::class.java.simpleName))
            // A space error is an IOException whose message holds ENOSPC (case-sensitive) or "No
            // space" (any case). Every other error gets the generic message.
            val isSpaceError = (e as? IOException)?.let { ex ->
                val msg = ex.message ?: ""
                msg.contains("ENOSPC", false) || msg.contains("No space", true)
            } ?: false

            val text = if (isSpaceError) Localization.tr(
                "Не хватает места на телефоне для обновления. Освободи немного памяти и повтори.",
                "Not enough space on your phone for the update. Free up some storage and try again.",
            ) else Localization.tr(
                "Установка не удалась. Повтори или скачай игру с game.example.",
                "Couldn't install. Try again or get the game from game.example.",
            )
            setState(Failed(relation, forced, text))
        }
    }

    suspend fun fetchLatestRelease(): Pair<ApkRelease?, String?> {
        // Any status outside 200 to 299 throws. A missing body becomes an empty string, and
        // JSONObject rejects that with a JSONException.
        val index = indexClient.newCall(buildIndexRequest()).execute().use { response ->
            if (response.code in 200..299) {
                JSONObject(response.body?.string() ?: "")
            } else {
                throw IllegalStateException("index HTTP ${response.code}")
            }
        }
        val latest = JsonUtils.optJsonObjectOrNull("latest", index)
        // A release is built only when version, an integer code, a file name matching the pattern,
        // and a sha256 of 64 hex characters after lowercasing are all present; otherwise it is
        // null. Notes are cut to 8, a missing size gives 0, and cert may be null.
        val parsedRel =
            if (latest != null) {
                val codeVal = JsonUtils.optStringOrNull("version", latest)
                if (codeVal != null) {
                    JsonUtils.optInteger("code", latest)?.let { codeInt ->
                        JsonUtils.optStringOrNull("file", latest)?.let { s ->
                            val filePattern = Regex("^[A-Za-z0-9._-]+\\.apk$")
                            if (filePattern.matches(s)) s else null
                        }?.let { fileVal ->
                            JsonUtils.optStringOrNull("sha256", latest)?.let { rawSha ->
                                val root = Locale.ROOT
                                val sha256 = rawSha.lowercase(root)
                                val shaPattern = Regex("^[0-9a-f]{64}$")
                                if (shaPattern.matches(sha256)) sha256 else null
                            }?.let { sha256Val ->
                                ApkRelease(
                                    version = codeVal,
                                    code = codeInt,
                                    fileName = fileVal,
                                    sha256 = sha256Val,
                                    cert = JsonUtils.optStringOrNull("cert_sha256", latest),
                                    notes = JsonUtils.optJSONArrayOrNull("notes", latest)?.let { arr ->
                                        JsonUtils.jsonToStringList(arr).take(8)
                                    } ?: emptyList(),
                                    size = JsonUtils.optFiniteDouble("size", latest)?.toLong() ?: 0L,
                                )
                            }
                        }
                    }
                } else null
            } else null
        // Any failure other than cancellation leaves the minimum version null, without discarding
        // the parsed release.
        val minVer =
            try {
                withContext(Dispatchers.IO, MinAppVersionFetcher(2))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        return Pair(parsedRel, minVer)
    }

    fun currentState(): SealedBase = getState()

    fun setModalVisible(value: Boolean) = setPromptVisible(value)

    /** Where the update flow logs. */
    val events: GameViewModel get() = context

    companion object {
        /** [fetchLatestRelease] of [manager], for the static callers. */
        @JvmStatic
        suspend fun fetchLatestRelease(manager: UpdateManager): Pair<ApkRelease?, String?> = manager.fetchLatestRelease()

        /**
         * Under the app cache directory; this call does not create it.
         */
        fun getUpdatesDir(): File {
            return File(AppGlobals.context().cacheDir, "updates")
        }

        /**
         * Read again from the registry on each request.
         */
        private val indexUrl: String
            get() = EndpointRegistry.apiUrl + "/apk/index.json"

        private fun buildIndexRequest(): Request {
            return Request.Builder()
                .url(indexUrl)
                .get()
                .build()
        }

        /**
         * Returns the lowercase hex SHA-256 of each signing certificate. On API 28 and later it
         * uses the content signers when there are several, or else the certificate history. If
         * signingInfo is null the result is empty. Older versions use the signatures field, and
         * identical certificates collapse into one set entry.
         */
        fun getSignatureSha256s(info: PackageInfo): Set<String> {
            return if (Build.VERSION.SDK_INT >= 28) {
                info.signingInfo?.let { signingInfo ->
                    val sigs =
                        if (signingInfo.hasMultipleSigners()) {
                            signingInfo.apkContentsSigners
                        } else {
                            signingInfo.signingCertificateHistory
                        }
                    sigs.orEmpty().map { sig ->
                        MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()).joinToString("") { byt ->
                            "%02x".format(byt)
                        }
                    }.toSet()
                } ?: emptySet()
            } else {
                info.signatures.orEmpty().map { sig ->
                    MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()).joinToString("") { byt ->
                        "%02x".format(byt)
                    }
                }.toSet()
            }
        }
    }
}
