package util

/**
 * Small signal helpers shared by the sound code.
 */
object UrlBuilder {
    /**
     * One step of a one-pole low-pass: moves y toward x by the fraction a. y is the filter's
     * previous output, the value the step starts from.
     */
    fun onePole(x: Float, y: Float, a: Float, state: Float): Float = y + (x - y) * a
}
