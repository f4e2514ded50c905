package app.ui2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

// Starts the install, or opens the unknown-app-sources screen for this package
// and falls back to another settings screen when that one can't be opened.
class SettingsLauncher(
    private val updateManager: UpdateManager,
    private val context: Context,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Index 0 and any unlisted index both start the install.
        when (index) {
            0 -> updateManager.startInstall(context)
            1 -> {
                try {
                    // The new-task flag lets this start from a context that is not an Activity.
                    context.startActivity(
                        Intent(
                            "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                            Uri.parse("package:" + context.packageName)
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: ActivityNotFoundException) {
                    // No activity handles this action on the device.
                    openFallbackSettings(context)
                } catch (e: SecurityException) {
                    // The system may refuse the start. This takes the same fallback as a missing
                    // screen.
                    openFallbackSettings(context)
                }
            }
            else -> updateManager.startInstall(context)
        }
    }
}

/** The security settings (unknown sources before Android 8), else the settings start page. */
private fun openFallbackSettings(context: Context) {
    for (action in listOf(android.provider.Settings.ACTION_SECURITY_SETTINGS, android.provider.Settings.ACTION_SETTINGS)) {
        val opened = runCatching {
            context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
        if (opened) return
    }
}
