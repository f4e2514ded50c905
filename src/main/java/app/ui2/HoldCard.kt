/*
 * Holds an id, an anchor Rect and three flags that default to false.
 */
package app.ui2

import androidx.compose.ui.geometry.Rect

data class HoldCard(
    val id: Int,
    val anchor: Rect,
    val stay: Boolean = false,
    val fromWire: Boolean = false,
    val inFan: Boolean = false
)
