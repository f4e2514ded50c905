/*
 * Sets a content description for a turn as a semantics block. Mode 0 uses the turn announcement,
 * and mode 1 or any other value uses the turn description.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsApplier(val owner: TurnState, val mode: Int) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (mode) {
            0 -> receiver.contentDescription = Messages.turnAnnouncement(owner)
            1 -> receiver.contentDescription = Messages.turnDescription(owner)
            else -> receiver.contentDescription = Messages.turnDescription(owner)
        }
    }
}
