package R4

/**
 * The position filters JsonExpressions.scaleExpression uses for "interpolate" (kind 24) and "step"
 * (any other kind): true at the positions that hold output values, which are the ones it scales.
 */
class n_2(private val kind: Int) : (Int) -> Boolean {
    override fun invoke(index: Int): Boolean = when (kind) {
        // ["interpolate", type, input, stop1, out1, stop2, out2, ...]: outputs at even positions from 4.
        24 -> index >= 4 && index % 2 == 0
        // ["step", input, out0, stop1, out1, ...]: outputs at even positions from 2.
        else -> index >= 2 && index % 2 == 0
    }
}
