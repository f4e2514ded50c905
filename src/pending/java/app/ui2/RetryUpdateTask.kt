package app.ui2

class RetryUpdateTask(
    private val repository: d0.x,
    private val page: Int,
) {
    suspend fun run() {
        // Each run repeats the same call with the stored repository and page.
        d0.x.f(this.repository, this.page)
    }
}
