/*
 * Sets accessibility semantics for a hint. The description is the message alone, or in double tap
 * mode the message plus a localized redraw hint, along with a button role and a click action.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role

class RedrawHintSemantics(
    private val doubleTap: Boolean,
    private val message: String,
    private val onClick: (Int) -> Unit,
    private val actionId: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        val hint = if (doubleTap) {
            UrlBuilder.concat(
                message,
                ". ",
                LocalizedText.localize("Двойное касание — нарисовать заново", "Press twice to redraw"),
            )
        } else {
            message
        }

        semantics.contentDescription = hint
        // Role and click action are set only in double tap mode, so otherwise the node carries
        // just a description and no action.
        if (doubleTap) {
            semantics.role = Role.Button
            semantics.onClick(action = IntStepAction(actionId, 1, onClick))
        }
    }
}
