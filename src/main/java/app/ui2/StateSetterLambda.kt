/*
 * Serves as one setter callback for several pairs of Compose states, choosing the body by kind.
 * Most kinds store the argument in primary, cutting strings to 32 or 80 characters, and clear
 * secondary. Kinds 1 and 3 instead read primary as a Float scale and secondary as an Offset
 * translation and apply them to a graphics layer. Kind 4 writes the neutral values of that pair.
 * Arguments or state values of another type throw ClassCastException.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

class StateSetterLambda(
    // Selects which lambda body runs.
    val kind: Int,
    val primary: MutableState<Any?>,
    val secondary: MutableState<Any?>,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A 40-character name is stored as its first 32 characters.
                primary.value = (p1 as String).take(32)
                secondary.value = null
                return
            }
            1 -> {
                val scope = p1 as GraphicsLayerScope
                // Both axes take the same factor, so the layer always scales uniformly.
                scope.scaleX = (primary.value as Float)
                scope.scaleY = (primary.value as Float)
                scope.translationX = (secondary.value as Offset).x
                scope.translationY = (secondary.value as Offset).y
                return
            }
            2 -> {
                val from = p1 as Bitmap
                primary.value = from
                secondary.value = ExifData.instance
                return
            }
            3 -> {
                val scope = p1 as GraphicsLayerScope
                scope.scaleX = (primary.value as Float)
                scope.scaleY = (primary.value as Float)
                scope.translationX = (secondary.value as Offset).x
                scope.translationY = (secondary.value as Offset).y
                return
            }
            4 -> {
                // Resets to 1f with a zero Offset.
                primary.value = 1f
                secondary.value = Offset.Zero
                return
            }
            5 -> {
                primary.value = p1 as SelectedItem
                secondary.value = null
                return
            }
            6 -> {
                primary.value = (p1 as String).take(80)
                secondary.value = null
                return
            }
            7 -> {
                primary.value = (p1 as String?)
                secondary.value = null
                return
            }
            else -> {
                primary.value = null
                secondary.value = null
                return
            }
        }
    }
}
