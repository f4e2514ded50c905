package app.ui2

import java.io.Serializable

// Fetches the serializable value for the given index.
private suspend fun serializableFetchJob(index: Int): Serializable =
    ApiClient.fetchSerializable(index)
