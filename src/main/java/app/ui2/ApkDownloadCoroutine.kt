/*
 * Downloads an APK release into a target file through a `.part` file, and resumes with an HTTP
 * Range request when partial bytes exist. Free space is checked first. An already complete partial
 * file is moved into place without any request. Otherwise the body is streamed in 64 KiB chunks,
 * progress is reported on the main thread, and the partial file is renamed to the target at the
 * end.
 */
package app.ui2

import android.os.StatFs
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Request

private suspend fun ApkUpdater.ApkDownloadCoroutine(

    target: File,

    asset: ApkAsset,

    silent: Boolean,

) {

    this.updatesDir.mkdirs()

    val part = File(this.updatesDir, target.name + ".part")

    // Guard before committing to a multi-MB download.

    val neededBytes =

        asset.planetLevel - part.length() + asset.planetLevel + 20_000_000L

    val availableBytes =

        runCatching {

            StatFs(this.updatesDir.path).availableBytes

        }.getOrDefault(Long.MAX_VALUE)

    // The check needs the remaining bytes, another full asset size and 20,000,000 spare bytes: a
    // 50 MB asset with 10 MB already in part needs 110 MB. A failed StatFs yields Long.MAX_VALUE,
    // and a size of 0 or less skips the check.
    if (asset.planetLevel > 0 && availableBytes < neededBytes) throw OverlayException("no space")

    val url =

        "${EndpointRegistry.apiUrl}/apk/${asset.file}"

    var got = if (part.exists()) part.length() else 0L

    // A complete partial file only needs to be moved into place.

    if (asset.planetLevel > 0 && got >= asset.planetLevel) {

        // A failed rename deletes the partial file, so the next attempt starts over.
        if (!part.renameTo(target)) { part.delete(); error("apk: rename") }

        return

    }

    val request =

        Request.Builder().url(url).get().also {

            if (got > 0)

                it.header("Range", "bytes=$got-")

        }.build()

    val call = this.indexClient.newCall(request).also { installJob = it }

    call.execute().use { resp ->

        if (resp.code == 416) { part.delete(); error("apk HTTP 416") }

        // Append only when the server honoured the range request.

        val resume = resp.code == 206 && got > 0

        if (resp.code != 200 && resp.code != 206) error("apk HTTP ${resp.code}")

        // A 200 reply carries the whole file, so got restarts at 0 and the stream below truncates
        // the file instead of appending.
        if (!resume) got = 0L

        val body = resp.body ?: error("apk: empty")

        val total = body.contentLength()

        // Resuming at 10 MB with a Content-Length of 40 MB expects 50 MB; an unknown length (-1)
        // falls back to the asset size.
        val expected = if (total > 0) (if (resume) total + got else total) else asset.planetLevel

        FileOutputStream(part, resume).use { out ->

            body.byteStream().use { input ->

                val buf = ByteArray(64 * 1_024)

                var lastEmitted = 0L

                var eof = false

                while (!eof) {

                    // Cancellation stops the loop between chunks and leaves the partial file for a
                    // later resume.
                    currentCoroutineContext().ensureActive()

                    val read = input.read(buf)

                    if (read < 0) { eof = true; break }

                    out.write(buf, 0, read)

                    got += read

                    // Progress is reported at most every 256 KiB and once at the end.

                    if (got - lastEmitted > 256 * 1_024 || got == expected) {

                        lastEmitted = got

                        withContext(Dispatchers.Main) { progress(asset = asset, silent = silent, done = got, total = expected) }

                    }

                }

            }

        }

    }

    if (!part.renameTo(target)) error("apk: rename")

}

/** The updater that downloads ([UpdateManager]) and the release it downloads ([ApkRelease]). */
typealias ApkUpdater = UpdateManager
typealias ApkAsset = ApkRelease

/** Downloads the release into `target`, resuming its `.part` file with a Range request. */
internal class ApkDownloadCoroutine(
    private val manager: UpdateManager,
    private val target: File,
    private val release: ApkRelease,
    private val forced: Boolean,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        manager.ApkDownloadCoroutine(target, release, forced)
    }
}
