/*
 * Checks a downloaded update APK before it is installed. The file's SHA-256 must match the
 * release's hash, and the archive must parse with this app's package name and a version code above
 * 2246. Its signing certificate hashes must equal the installed app's set, and neither set may be
 * empty. Any certificate hash named in the release must also be one of them. The first failed
 * check returns its localized message, and null means every check passed.
 */
package app.ui2

import android.content.pm.PackageManager
import android.os.Build

/** Проверка скачанного APK обновления; вернёт локализованное сообщение об ошибке или null, если ок. */
internal class UpdateFileVerifier(
    private val signatureHelper: UpdateManager,
    private val context: android.content.Context,
    private val updateInfo: ApkRelease,
    private val file: java.io.File,
) : suspend (kotlinx.coroutines.CoroutineScope) -> String? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): String? = verify()

    suspend fun verify(): String? {
        // Хеш скачанного файла обновления сверяем с ожидаемым из данных обновления.
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        // The file is hashed in 64 KiB chunks, so it is never held in memory whole.
        file.inputStream().use { input ->
            val buffer = ByteArray(65536)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each byte becomes two lowercase hex digits. For example, 0x0A gives "0a" and -1 gives
        // "ff", so updateInfo.sha256 must be lowercase to match.
        val actualSha256 = digest.digest().joinToString("") { "%02x".format(it) }
        if (actualSha256 != updateInfo.sha256) {
            return LocalizedText.localize(
                "Файл обновления повреждён. Нажми «ЕЩЁ РАЗ» — скачаю заново.",
                "The update file is damaged. Press AGAIN to download it again.",
            )
        }

        // Читаем подпись самого APK без установки и сравниваем с подписью текущей игры.
        val pm = context.packageManager
        // A null result means the archive could not be parsed, and it is reported as damaged. The
        // signature flag depends on the SDK level.
        val apkInfo = pm.getPackageArchiveInfo(
            file.path,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES
            else PackageManager.GET_SIGNATURES,
        ) ?: return LocalizedText.localize(
            "Файл обновления повреждён. Нажми «ЕЩЁ РАЗ» — скачаю заново.",
            "The update file is damaged. Press AGAIN to download it again.",
        )
        if (apkInfo.packageName != context.packageName) {
            return LocalizedText.localize(
                "Файл обновления подписан не нами — ставить не буду. Скачай игру с gamesite.example.",
                "The update file isn't signed by us, so it won't be installed. Get the game from gamesite.example.",
            )
        }
        // From Android P the long version code is used; before P, the int code is widened.
        val apkVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) apkInfo.longVersionCode
        else apkInfo.versionCode.toLong()
        if (apkVersionCode <= 2246L) {
            // не ставим обновление старее или равное текущей версии
            return LocalizedText.localize(
                "Файл обновления повреждён. Нажми «ЕЩЁ РАЗ» — скачаю заново.",
                "The update file is damaged. Press AGAIN to download it again.",
            )
        }
        val apkCertificateSha256s = UpdateManager.getSignatureSha256s(apkInfo)
        // подпись установленной игры; если не смогли прочитать — считаем подпись чужой.
        val installedCertificateSha256s = try {
            // Any failure to read the installed package's signatures is caught and yields an empty
            // set, which the check below then rejects.
            val installedCertificateInfo = pm.getPackageInfo(
                context.packageName,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES
                else PackageManager.GET_SIGNATURES,
            )
            UpdateManager.getSignatureSha256s(installedCertificateInfo)
        } catch (_: Throwable) {
            emptySet<String>()
        }
        // The sets must be equal, not just overlap. An extra or missing certificate on either side
        // rejects the file.
        if (apkCertificateSha256s.isEmpty() || installedCertificateSha256s.isEmpty() || apkCertificateSha256s != installedCertificateSha256s) {
            return LocalizedText.localize(
                "Файл обновления подписан не нами — ставить не буду. Скачай игру с gamesite.example.",
                "The update file isn't signed by us, so it won't be installed. Get the game from gamesite.example.",
            )
        }
        // Colons are stripped and letters lowercased, so "AB:CD" becomes "abcd". A null or empty
        // value skips the check below.
        val normalizedUpdateCert = updateInfo.certSha256
            ?.replace(":", "")
            ?.lowercase(java.util.Locale.ROOT)
        if (!normalizedUpdateCert.isNullOrEmpty() && normalizedUpdateCert !in apkCertificateSha256s) {
            // сертификат из данных обновления отсутствует в подписи самого APK.
            return LocalizedText.localize(
                "Файл обновления подписан не нами — ставить не буду. Скачай игру с gamesite.example.",
                "The update file isn't signed by us, so it won't be installed. Get the game from gamesite.example.",
            )
        }

        return null
    }
}
