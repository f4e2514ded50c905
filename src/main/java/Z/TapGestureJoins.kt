package Z

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** The tap detector under its renamed name: callers pass the double-tap, long-press and tap handlers. */
object r1_2 {
    suspend fun d(
        scope: PointerInputScope,
        onDoubleTap: ((Offset) -> Any?)?,
        onLongPress: ((Offset) -> Any?)?,
        onTap: ((Offset) -> Any?)?,
    ) = scope.detectTapGestures(
        onDoubleTap = onDoubleTap?.let { f -> { o: Offset -> f(o); Unit } },
        onLongPress = onLongPress?.let { f -> { o: Offset -> f(o); Unit } },
        onTap = onTap?.let { f -> { o: Offset -> f(o); Unit } },
    )
}
