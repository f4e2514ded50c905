package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Runs [IoTask] on the IO dispatcher if [enabled] is set when the coroutine starts.
 */
fun syncWhenEnabled(editor: SnapshotStateList<Any?>, enabled: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    if (enabled.value) {
        val target = editor.g().c
        // Suspends this coroutine until the task finishes, keeping the work off the caller's
        // dispatcher.
        withContext(Dispatchers.IO, IoTask(target, null))
    }
}
