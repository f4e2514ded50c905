/*
 * Invokable wrapper that runs the stored suspend block when called.
 */
package app.ui2

internal class RunBlockCoroutine(
    private val block: suspend () -> Unit,
) {

    suspend operator fun invoke() {
        block()
    }
}
