/*
 * Suspends while ApiClient.checkCode runs on the given content.
 */
package app.ui2

// Ответ игнорируем.
private suspend fun checkCodeCoroutine(content: String) {
    ApiClient.checkCode(content)
}
