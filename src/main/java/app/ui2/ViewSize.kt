package app.ui2

/**
 * The renderer's camera as read for one frame: centre, zoom, bearing in degrees, the
 * column-major 4x4 view matrix and the view size in pixels.
 */
class ViewSize(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
    val bearing: Double,
    val matrix: DoubleArray,
    val width: Int,
    val height: Int,
)

/** A frame's camera with its screen mapper. */
typealias CameraSnapshot = ResourcePair

/** The inverse of the row-major 3x3 matrix [m], or null when it is singular or not finite. */
fun invert3x3(m: DoubleArray): DoubleArray? {
    val c0 = m[4] * m[8] - m[5] * m[7]
    val c1 = m[5] * m[6] - m[3] * m[8]
    val c2 = m[3] * m[7] - m[4] * m[6]
    val det = m[0] * c0 + m[1] * c1 + m[2] * c2
    if (!det.isFinite() || kotlin.math.abs(det) < 1e-12) return null
    val inv = doubleArrayOf(
        c0, m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4],
        c1, m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5],
        c2, m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3],
    )
    for (i in inv.indices) inv[i] /= det
    return inv
}
