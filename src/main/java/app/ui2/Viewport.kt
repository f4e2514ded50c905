package app.ui2

/** A zoomed and panned view of a picture: zoom factor, centre offset and rotation. */
data class Viewport(
    @JvmField val scale: Float,
    @JvmField val offsetX: Float,
    @JvmField val offsetY: Float,
    @JvmField val rotation: Float,
) {
    val zoom: Float get() = scale
    val x: Float get() = offsetX
    val y: Float get() = offsetY
}
