/*
 * Pointer-input body that runs the shared transform-gesture loop with a ZoomPanTransform built
 * from these arguments.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.bitmapDrawCoroutine(
    canvasState: AnimatableFloat,
    colorState: MutableState<Any?>,
    bitmap: Bitmap,
    baseScale: Float,
    offset: Float
) {
    transformGestures(this, ZoomPanTransform(canvasState, colorState, bitmap, baseScale, offset))
}
