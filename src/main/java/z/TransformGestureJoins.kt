package z

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// The transform gesture call of the pointer-input blocks, under the renamed name they call it by.
object c_2 {
    /**
     * Runs the pinch-zoom and pan detector on [scope] (detectTransformGestures with its defaults):
     * [onGesture] gets the centroid, the pan, the zoom factor and the rotation of each change.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun q(scope: PointerInputScope, onGesture: Any) {
        val callback = onGesture as (Any?, Any?, Any?, Any?) -> Any?
        scope.detectTransformGestures { centroid: Offset, pan: Offset, zoom: Float, rotation: Float ->
            callback(centroid, pan, zoom, rotation)
        }
    }
}
