package app.ui2

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

// One staggered request attempt: runs the wait step limited to requestCount * 300 ms, then
// fetches for this request and completes either the shared result or this attempt's slot.
internal suspend fun staggeredRequest(
    requestCount: Int,
    request: LinkInfo,
    client: EndpointKind,
    completion: CompletableDeferred<Any?>,
    requests: Array<Deferred<Any?>>,
    remaining: AtomicInteger
) {
    if (requestCount > 0) {
        val stepRunner = StepRunner(requests, requestCount, null)
        // Attempt n waits up to n * 300 ms, so attempt 2 waits 600 ms; attempt 0 starts at once.
        withTimeoutOrNull(requestCount * 300L, stepRunner)
    }
    val ok: Boolean = EndpointRegistry.fetchEndpoints(request.url, client)
    if (ok) {
        completion.complete(request.url)
    } else {
        (requests[requestCount] as CompletableDeferred<Any?>).complete(Unit)
        // Only the last failing attempt completes the shared result with null.
        if (remaining.decrementAndGet() == 0) {
            completion.complete(null)
        }
    }
}
