/*
 * Lets one callable class stand in for three different lambdas, chosen by the integer kind fixed
 * at construction. Kind 0 sets a semantics content description such as "Glyph 3 of 5: label". Kind
 * 1 stores a trimmed option string as the selected glyph and clears the selected color. Every
 * other kind turns a pointer's x position into a count and hands it to the stored action. The
 * fields index, first and second mean something different for each kind and are only cast inside
 * invoke, so constructor arguments that don't fit the kind fail with ClassCastException at call
 * time.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import kotlin.math.max

class GlyphLambda : (Any?) -> Unit {
    private val kind: Int
    private val index: Int
    private val first: Any?
    private val second: Any?

    constructor(index: Int, first: MutableState<Any?>, second: MutableState<Any?>) {
        // The MutableState constructor always produces kind 1.
        kind = 1
        this.index = index
        this.first = first
        this.second = second
    }

    /**
     * Kind 0 expects a ShowingState and a String. Any kind other than 0 or 1 takes the pointer
     * branch and expects a PointerInputScope and a MutableState holding an (Int) -> Unit.
     */
    constructor(index: Int, first: Any, second: Any, kind: Int) {
        this.kind = kind
        this.index = index
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                val state = first as ShowingState
                val label = second as String
                val total = index
                // The position is 1-based: state.index 2 with total 5 gives "Glyph 3 of 5: ".
                val position = state.index + 1
                semantics.contentDescription = LocalizedText.localize("Глиф $position из $total: ", "Glyph $position of $total: ") + label
                return
            }
            1 -> {
                val option = receiver as String
                val cycle = index
                // take keeps at most cycle characters and leaves shorter strings as they are:
                // "abcdef" with cycle 3 gives "abc".
                val glyphs = option.take(cycle)
                val selectedGlyph = first as MutableState<Any?>
                val selectedColor = second as MutableState<Any?>
                selectedGlyph.value = glyphs
                // Choosing a glyph always resets any earlier color choice.
                selectedColor.value = null
                return
            }
            else -> {
                val change = receiver as PointerInputChange
                // Consuming marks the event as handled for other pointer handlers that check
                // consumption.
                change.consume()
                val scope = first as PointerInputScope
                val frameAction = second as MutableState<(Int) -> Unit>
                // The max with 1 avoids dividing by zero when the width is 0. x 150 on width 300
                // gives 0.5. The value can fall outside 0..1 when the pointer is outside the
                // bounds.
                val fraction = change.position.x / max(1f, scope.size.width.toFloat())
                frameAction.value.invoke(GameScreens.fractionToCount(fraction, index))
            }
        }
    }
}
