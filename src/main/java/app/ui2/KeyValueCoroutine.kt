/*
 * Passes a function name and its input to ApiClient.call and returns the result.
 */
package app.ui2

private suspend fun keyValueCoroutine(function: String, input: String): Any? =
    ApiClient.call(function, input)
