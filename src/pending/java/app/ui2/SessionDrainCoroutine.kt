/*
 * Collects controller.pendingSession() as a snapshot flow and passes each changed value to
 * handleSession until cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

private suspend fun SessionDrainCoroutine(

    controller: MapController,

) {

    snapshotFlow {

        controller.pendingSession()

    }.collect {

        controller.handleSession(it)

    }

}
