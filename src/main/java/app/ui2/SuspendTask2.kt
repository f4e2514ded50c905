/*
 * Suspends on ApiClient.fetch with an empty list and returns its result.
 */
package app.ui2

import java.io.Serializable

suspend fun suspendTask2(): Serializable { return ApiClient.fetch(emptyList()) }
