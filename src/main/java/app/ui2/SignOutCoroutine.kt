package app.ui2

class SignOutCoroutine(
    private val viewModel: GameViewModel,
    private val sessionRecord: SubDraft,
) {
    // The pending mark is cleared whether or not the submit fails.
    suspend operator fun invoke() {
        // The id is read before submitting, and the finally block unmarks that same id.
        val id = sessionRecord.id
        try { SubmitQueue.submit(viewModel, sessionRecord) } finally { SubmitQueue.unmarkPending(id) }
    }
}
