package hold

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.ui2.GameViewModel

/** Opens a system page for the app from [activity]: kind 24 the app's settings page (permissions, battery). */
class ActivityAction(private val activity: Activity, private val kind: Int, private val viewModel: GameViewModel) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            viewModel.logMessage("open settings ($kind): ${e.message}")
        }
    }
}
