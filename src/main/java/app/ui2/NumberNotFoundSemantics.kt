/*
 * Sets an accessibility description saying, in the current language, that the given number has not
 * been found yet.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class NumberNotFoundSemantics(private val number: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = LocalizedText.localize("Номер $number, ещё нет", "Number $number, not found yet")
    }
}
