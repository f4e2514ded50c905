package app.ui2

// открывает задание из очереди.
internal fun openJobAction(game: GameViewModel, job: QueuedJob): () -> Unit = {
    openQueuedJob(game, job)
}

// повтор задания: если отправка сейчас невозможна - помечает ошибкой, иначе снова ставит в ожидание и запускает.
internal fun retryJobAction(game: GameViewModel, job: QueuedJob): () -> Unit = {
    val id = job.id
    val current = JobQueue.find(id)
    if (current != null) {
        // A non-null block reason means the job cannot be sent now, so it is marked failed with
        // that reason and not started.
        val reason = JobQueue.blockReason()
        if (reason != null) {
            JobQueue.update(current.copy(status = "failed", error = reason, manual = current.manual))
            Haptics.playRejected()
        } else {
            // The error and notified flags are cleared before the restart, and manual is kept.
            JobQueue.update(current.copy(status = "waiting", error = null, manual = current.manual, notified = false))
            JobQueue.start(id, game, true)
        }
    }
}
