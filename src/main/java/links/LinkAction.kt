package links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui2.GameViewModel
import app.ui2.getLegalBaseUrl

/** Opens a page of the game's site: kind 1 the guide (the rules of the game). */
class LinkAction(private val activity: Activity, private val kind: Int, private val viewModel: GameViewModel) : () -> Unit {
    override fun invoke() {
        val site = viewModel.getLegalBaseUrl().removeSuffix("/").substringBeforeLast('/')
        val url = if (kind == 1) "$site/guide/" else "$site/"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            viewModel.logMessage("open: ${e.message}")
        }
    }
}
