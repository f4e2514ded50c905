package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FillListJob(
    private val list: SnapshotStateList<Any?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        // Loading runs on the IO dispatcher, and the list changes only after returning.
        val newItems =
            withContext(Dispatchers.IO) {
                GameScreens2.loadMessages()
            }
        // Only as many as are needed to bring the list up to three.
        list.addAll(0, newItems.take(3 - list.size))
        // New items go to the front, and then the flag is set to true.
        loadingState.value = true
    }
}
