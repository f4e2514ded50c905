/*
 * Submits a FeedbackDraft's kind, text, images and request id through ApiClient, with an empty
 * extra map.
 */
package app.ui2

internal class BoardRequestContinuation(
    private val request: FeedbackDraft
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return ApiClient.submitFeedback(
            request.kind,
            request.text,
            request.images,
            request.reqId,
            emptyMap()
        )
    }
}
