/*
 * Sends one callback value to the view model. Kind 0 logs it as a message and any other kind sets
 * it as the fire level.
 */
package app.ui2

class ValueDispatcher(
    private val kind: Int,
    private val source: GameViewModel
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val action = value as String
                source.logMessage(action)
            }
            else -> {
                // A value that is not an Int throws ClassCastException here.
                val level = value as Int
                source.setFireLevel(level)
            }
        }
    }
}
