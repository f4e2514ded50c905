package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

/** The renamed graphicsLayer modifier of the Java composables. */
object a_2 {
    /** graphicsLayer(block). */
    @JvmStatic
    fun a(modifier: Modifier, block: Function1<GraphicsLayerScope, Unit>): Modifier = modifier.graphicsLayer(block)
}
