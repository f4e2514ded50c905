/*
 * Sends drafts in order and shows a success note or the refusal text for each one, stops at the
 * first NoneValue, and clears exitFlow in every case.
 */
package app.ui2

/**
 * Отправляет элементы очереди по одному, по завершении сбрасывает флаг.
 */
private suspend fun SendBatchJob(items: List<FeedbackDraft>, game: GameViewModel) {
    try {
        for (item in items) {
            when (val result = sendFeedback(game, item)) {
                is FeedbackResult.SentResult -> {
                    game.recordPlace(Messages.reportReceivedMessage(result.sentId), ThemeColors.currentTheme().success, 2200L)
                }
                is FeedbackRefused -> {
                    GameViewModel.notifyAfterDelay(game, result.text, ThemeColors.currentTheme().danger)
                }
                // Returning here skips the remaining drafts, but the finally block still runs.
                FeedbackResult.NoneValue -> return@SendBatchJob
            }
        }
    } finally {
        game.exitFlow.value = false
    }
}
