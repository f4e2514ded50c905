package app.ui2

import androidx.compose.runtime.MutableState

class FloatStateUpdater(
  val first: MutableState<Float>,
  val second: MutableState<Float>,
  val third: MutableState<Float>,
  val fourth: MutableState<Float>,
  val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // Kind 0 expects a Float amount; any other kind expects a1.p_2 and stores differences from
    // first and third.
    when (kind) {
      0 -> {
        val amount = p1 as Float
        interpolateAndApply(first, second, third, fourth, amount)
      }
      else -> {
        val scope = p1 as a1.p_2
        val layoutCoordinates = a1.W_2.f(scope)
        val coords = layoutCoordinates.a(scope, true)
        second.value = coords.d - first.value
        fourth.value = coords.a_3 - third.value
      }
    }
  }
}
