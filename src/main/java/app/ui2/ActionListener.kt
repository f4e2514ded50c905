/*
 * Makes text links clickable in one of two modes, fixed by the secondary constructor used. A Uri
 * target is opened with an ACTION_VIEW intent. An Activity with a GameState instead opens the
 * privacy.html legal page in a tab. The constructor pairs each kind with its target's type, so the
 * casts in onClick match.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class ActionListener private constructor(
    private val kind: Int,
    private val context: Context,
    private val target: Any,
) : LinkInteractionListener {
    constructor(activity: Activity, owner: GameState) : this(1, activity, owner)

    constructor(context: Context, uri: Uri) : this(0, context, uri)

    // kind 0 opens the link's address, otherwise the privacy page
    override fun onClick(it: LinkAnnotation) {
        when (kind) {
            0 -> {
                val uri = target as Uri
                // runCatching swallows any exception from startActivity, for example when no app
                // can handle the address, so the click does nothing instead of crashing.
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(268435456))
                }
            }
            else -> {
                val owner = target as GameState
                val s = legalPageUrl(owner, "privacy.html")
                ComposeActions.openUrlInTab(context as Activity, owner, s)
            }
        }
    }
}
