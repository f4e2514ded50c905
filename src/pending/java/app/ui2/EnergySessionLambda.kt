/*
 * Adapts a GameViewModel into a suspend function that forwards its callback to runWithCallback
 * with false.
 */
package app.ui2

internal class EnergySessionLambda(
    private val source: GameViewModel
) : suspend ((Any?) -> Unit) -> Any? {

    override suspend fun invoke(callback: (Any?) -> Unit): Any? {
        return source.runWithCallback(callback, false)
    }
}
