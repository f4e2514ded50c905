package app.ui2

// Fetches the value for the given index.
private suspend fun objectFetchJob(index: Int): Any? =
    ApiClient.fetchObject(index)
