/*
 * Two function objects. The first stores edited text cut to 200 characters and clears a pending
 * error. The second marks a semantics node as a labelled button whose click runs an
 * ActionRunnable.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role

class TextFieldCallback (val text: MutableState<String?>, val keepError: Boolean, val flagged: MutableState<Boolean>, val error: MutableState<String?>) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        text.value = it.take(200)
        // Clearing happens when flagged is set, or when an error exists and keepError is false.
        // With keepError true and flagged false, the message stays.
        if (flagged.value || (error.value != null && !keepError)) {
            error.value = null
            flagged.value = false
        }
    }

}

class TextFieldCallback2 (val label: String, val checked: Boolean, val onChange: Function1<*, *>, val state: MutableState<*>): Function1<SemanticsPropertyReceiver, Unit> {
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = label
        receiver.role = Role.Button
        receiver.onClick(action = ActionRunnable(6, onChange, state, checked))
    }

}
