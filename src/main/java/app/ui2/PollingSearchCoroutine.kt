package app.ui2

import kotlinx.coroutines.delay

suspend fun GameViewModel.pollingSearchCoroutine(
    statusState: androidx.compose.runtime.MutableState<Any?>,
    queryState: androidx.compose.runtime.MutableState<String>
) {
    // Idle stays in place when the query is blank or matches the current player's nick, since
    // both cases return early.
    statusState.value = SearchState.Idle
    val trimmedQuery = queryState.value.trim()
    if (trimmedQuery.isEmpty()) {
        return
    }
    val currentPlayer = player
    if (trimmedQuery == currentPlayer?.nick) {
        return
    }
    val validationMessage = GameViewModel.validateUsername(trimmedQuery)
    if (validationMessage != null) {
        statusState.value = BadText(validationMessage)
        return
    }

    delay(450L)
    statusState.value = SearchState.Loading

    var checkResult: Any? = checkCallSign(trimmedQuery)
    // Retry waits in seconds, consumed one per failed check
    val retryWaits = kotlin.collections.ArrayDeque(listOf(2L, 4L, 8L, 15L, 30L))
    // This retries at most five times. If every check fails, the waits add up to 2+4+8+15+30 = 59
    // seconds before the last result is shown.
    while (isErrorState(checkResult) && retryWaits.isNotEmpty()) {
        statusState.value = checkResult as Any
        val waitDelay = retryWaits.removeFirst() * 1000
        delay(waitDelay)
        checkResult = checkCallSign(trimmedQuery)
    }
    statusState.value = checkResult as Any
}
