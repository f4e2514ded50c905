/*
 * Installs an APK through PackageInstaller. packageInstallCoroutine creates a full-install session
 * for this app's own package, streams the file into it and commits it. The outcome arrives later
 * as a broadcast to InstallReceiver. InstallCoroutine wraps this as a launchable suspend lambda,
 * and PackageInstallerHelper isolates the API 31 call. If anything throws after the session is
 * created, the session is abandoned and the exception is rethrown.
 */
package app.ui2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import ru.lanbeto.app.InstallReceiver

private suspend fun packageInstallCoroutine(context: Context, apk: File) {
    val installer = context.packageManager.packageInstaller
    val params = android.content.pm.PackageInstaller.SessionParams(
        android.content.pm.PackageInstaller.SessionParams.MODE_FULL_INSTALL,
    ).apply {
        setAppPackageName(context.packageName)
        setSize(apk.length())
        // This is guarded because setRequireUserAction exists only from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PackageInstallerHelper.requireUserAction(this)
        }
    }
    val sessionId = installer.createSession(params)
    try {
        installer.openSession(sessionId).use { session ->
            session.openWrite("degress.apk", 0, apk.length()).use { out ->
                apk.inputStream().use { input -> input.copyTo(out, 64 * 1024) }
                // fsync pushes the written bytes to storage before the session is committed.
                session.fsync(out)
            }
            val action = "ru.lanbeto.app.INSTALL_RESULT"
            val callback = Intent(context, InstallReceiver::class.java)
                .setAction(action)
                .setPackage(context.packageName)
            // On S and later, FLAG_MUTABLE lets the installer add its status extras to the
            // broadcast. Using sessionId as the request code keeps each session's PendingIntent
            // distinct.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            // commit returns at once; the result is reported only through the PendingIntent.
            session.commit(
                PendingIntent.getBroadcast(context, sessionId, callback, flags).intentSender,
            )
        }
    } catch (failure: Exception) {
        // A failure while abandoning is swallowed, so the caller sees the original exception.
        runCatching { installer.abandonSession(sessionId) }
        throw failure
    }
}

/** Writes the verified APK into a PackageInstaller session and commits it. */
internal class InstallCoroutine(private val context: Context, private val apk: File) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = packageInstallCoroutine(context, apk)
}

internal object PackageInstallerHelper {
    /** Android 12+: the user confirms the update in the system's install dialog. */
    @androidx.annotation.RequiresApi(Build.VERSION_CODES.S)
    fun requireUserAction(params: android.content.pm.PackageInstaller.SessionParams) {
        params.setRequireUserAction(android.content.pm.PackageInstaller.SessionParams.USER_ACTION_REQUIRED)
    }
}
