package Z

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** The tap detector with only a double-tap handler (the zoom reset of the picture viewers). */
suspend fun PointerInputScope.d(onDoubleTap: (Any?) -> Any?) =
    detectTapGestures(onDoubleTap = { onDoubleTap(it) })
