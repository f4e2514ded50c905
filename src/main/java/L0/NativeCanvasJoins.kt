package L0

import androidx.compose.ui.graphics.nativeCanvas

// The platform canvas behind a compose canvas, as the canvas blocks reach it.
object e_2 {
    /** The android.graphics.Canvas of [canvas] (Canvas.nativeCanvas). */
    @JvmStatic
    fun a(canvas: u_2): android.graphics.Canvas = canvas.canvas.nativeCanvas
}
