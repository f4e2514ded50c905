/*
 * Save action for a moderator edit form. It compares the edited inputs with the stored ModSub and
 * submits only the fields that changed, through SubmitModEdits on the given coroutine scope. The
 * shared saving flag blocks overlapping submits, and the error state is cleared before each new
 * attempt.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapSourceSync(
    private val modSub: ModSub,
    private val locationChanged: Boolean,
    private val movedDistance: Double,
    private val onDone: () -> Unit,
    private val scope: CoroutineScope,
    private val saving: MutableState<Boolean>,
    private val titleInput: MutableState<String>,
    private val descriptionInput: MutableState<String>,
    private val pendingLocation: MutableState<Pair<Any?, Any?>?>,
    private val error: MutableState<Any?>,
    private val repository: ModSubRepository
) : () -> Unit {

    override fun invoke() {
        // A second call while a submit is in flight does nothing.
        if (saving.value) return
        // Only changed values are submitted; unchanged ones become null.
        val title = titleInput.value.trim().takeIf { it != (modSub.title ?: "") }
        // Trimming comes first, so "Foo " against a stored "Foo" gives null, and a blank input
        // against a null stored value also gives null.
        val description = descriptionInput.value.trim().takeIf { it != (modSub.description ?: "") }
        // Both the flag and a distance above 0.5 are needed, so a move of exactly 0.5 is not sent.
        val location = if (locationChanged && movedDistance > 0.5) pendingLocation.value else null
        // With nothing changed, the form closes without launching any work.
        if (title == null && description == null && location == null) {
            onDone()
            return
        }
        // The flag is set before the launch, so a repeated tap returns early even before the
        // coroutine starts; saving and error are then handed on to SubmitModEdits.
        saving.value = true
        error.value = null
        scope.launch {
            SubmitModEdits(repository, modSub, title, description, location, onDone, saving, error)()
        }
    }
}
