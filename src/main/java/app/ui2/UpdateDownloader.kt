/*
 * Downloads, verifies and installs one APK release, reporting each stage through updater.setState.
 * It first waits for an earlier job and reuses any file already named by the release code. It then
 * verifies the file on the IO dispatcher, deletes it if verification returns an error, and
 * otherwise passes it to the installer. Failures other than cancellation become a Failed state
 * carrying either a storage message or a connection message.
 */
package app.ui2

import android.content.Context
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class UpdateDownloader(private val job: Job?, private val updater: UpdateManager, private val release: ApkRelease, private val force: Boolean, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Joining first means this run starts only after the earlier job has finished.
        if (job != null) {
            job.join()
        }
        try {
            val dir = updater.getUpdatesDir()
            val dest = File(dir, "degress-" + release.code + ".apk")
            // A file that is already there goes straight to verification
            if (!dest.exists()) {
                // Progress starts at 0 of release.size bytes before downloadUpdate runs.
                updater.setState(UpdateDownloadState.DownloadProgress(release, force, 0L, release.size))
                updater.downloadUpdate(release, force, dest)
            }
            updater.setState(UpdateDownloadState.VerifyingState(release, force))
            val verifyError2 = withContext(Dispatchers.IO, UpdateFileVerifier(updater, context, release, dest))
            // A non-null result is the error text, and deleting the file makes the next attempt
            // download it again.
            if (verifyError2 != null) {
                dest.delete()
                updater.setState(UpdateDownloadState.Failed(release, force, verifyError2))
            } else {
                updater.installDownloadedApk(context, release, force, dest, false)
            }
        } catch (e: Exception) {
            val cancellationException = e as? CancellationException
            if (cancellationException != null) {
                throw cancellationException
            }
            // An inactive scope ends quietly, without setting a Failed state.
            if (!scope.isActive) {
                return
            }
            updater.context.logMessage("update: " + (e.message ?: e.javaClass.simpleName))
            // OverlayException maps to the storage message, and any other error maps to the
            // connection message.
            val message = if (e is OverlayException) {
                    LocalizedText.localize("Не хватает места на телефоне для обновления. Освободи немного памяти и повтори.",
                        "Not enough space on your phone for the update. Free up some storage and try again.")
                } else {
                    LocalizedText.localize("Не удалось скачать обновление: нет связи. Повтори — загрузка продолжится с того же места.",
                        "Couldn't download the update: no connection. Try again and the download will pick up where it left off.")
                }
            updater.setState(UpdateDownloadState.Failed(release, force, message))
        }
    }
}
