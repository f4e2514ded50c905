/*
 * Sets a graphics layer's alpha from a FadeState, choosing one of two formulas by id. Ids 0, 1, 3
 * and 5 use computeAlpha(isReversed). Ids 2 and 4, and every other id, are fully opaque when
 * reversed and use fadeFactor() otherwise.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerBlock(
    private val state: FadeState,
    private val isReversed: Boolean,
    private val id: Int
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * Takes the same values with the first two in swapped order and passes them on in the primary
     * order.
     */
    constructor(isReversed: Boolean, state: FadeState, id: Int) : this(state, isReversed, id)

    override fun invoke(scope: GraphicsLayerScope) {
        when (id) {
            0 -> {
                scope.alpha = state.computeAlpha(isReversed)
            }
            1 -> {
                scope.alpha = state.computeAlpha(isReversed)
            }
            2 -> {
                scope.alpha = if (isReversed) 1.0f else state.fadeFactor()
            }
            3 -> {
                scope.alpha = state.computeAlpha(isReversed)
            }
            4 -> {
                scope.alpha = if (isReversed) 1.0f else state.fadeFactor()
            }
            5 -> {
                scope.alpha = state.computeAlpha(isReversed)
            }
            else -> {
                scope.alpha = if (isReversed) 1.0f else state.fadeFactor()
            }
        }
    }
}
