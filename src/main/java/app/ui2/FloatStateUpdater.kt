/*
 * Updates four shared Float states, either from an interpolation amount or from a node's bounding
 * box in the root layout.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

class FloatStateUpdater(
  val first: MutableState<Float>,
  val second: MutableState<Float>,
  val third: MutableState<Float>,
  val fourth: MutableState<Float>,
  val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // Kind 0 expects a Float amount; any other kind expects LayoutCoordinates and stores differences from
    // first and third.
    when (kind) {
      0 -> {
        val amount = p1 as Float
        interpolateAndApply(first, second, third, fourth, amount)
      }
      else -> {
        val scope = p1 as LayoutCoordinates
        val layoutCoordinates = scope.findRootCoordinates()
        val coords = layoutCoordinates.localBoundingBoxOf(scope, true)
        // For example, a bottom of 500 with first at 120 stores 380 in second, and a left of 40
        // with third at 10 stores 30 in fourth.
        second.value = coords.bottom - first.value
        fourth.value = coords.left - third.value
      }
    }
  }
}
