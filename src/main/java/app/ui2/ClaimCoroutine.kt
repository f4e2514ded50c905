/*
 * Suspends while the API client claims the node with the given id.
 */
package app.ui2

suspend fun claimCoroutine(nodeId: String) { ApiClient.claim(nodeId) }
