/*
 * Suspends on ApiClient.requestResult and returns its Serializable result unchanged.
 */
package app.ui2

import java.io.Serializable

suspend fun fetchResult(): Serializable {
    return ApiClient.requestResult()
}
