package app.ui2

import androidx.compose.foundation.lazy.LazyListState

class RetryUpdateTask(
    private val repository: LazyListState,
    private val page: Int,
) {
    suspend fun run() {
        // Each run repeats the same call with the stored repository and page.
        LazyListState.f(this.repository, this.page)
    }
}
