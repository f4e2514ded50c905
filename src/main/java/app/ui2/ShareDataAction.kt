/*
 * Exports the game's data and, when a file comes back, offers it through the system share chooser
 * as JSON, using a FileProvider URI with read permission granted.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.ui2.AppLog

internal suspend fun shareDataAction(
    game: GameViewModel,
    activity: Activity,
    loading: MutableState<Boolean>,
    shareResult: MutableState<String?>,
) {
    val (file, error) = game.exportData()
    // Loading ends and any export error is published before the file check, so both are set even
    // when no file came back.
    loading.value = false
    shareResult.value = error
    if (file == null) return
    try {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType("application/json")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(
            Intent.createChooser(
                send,
                LocalizedText.localize("\u041c\u041e\u0418 \u0414\u0410\u041d\u041d\u042b\u0415", "MY DATA"),
            ),
        )
    } catch (e: Exception) {
        // A failure building the URI or starting the chooser is logged and replaces the shown
        // result with the generic error message.
        AppLog.log("share: ", e.message, game)
        shareResult.value = Strings.errorMessage()
    }
}
