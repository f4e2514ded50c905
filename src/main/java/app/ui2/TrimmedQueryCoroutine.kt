package app.ui2

import androidx.compose.runtime.MutableState

/** Runs the client lookup for the slot with the trimmed query text. */
internal suspend fun trimmedQuery(slotIndex: Int, searchQuery: MutableState<String>) =
    ApiClient.search(slotIndex, searchQuery.value.trim().toString())
