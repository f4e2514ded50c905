/*
 * Immutable value pairing an integer id, an Offset position and an untyped list.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset

data class FanItem(
    val id: Int,
    val at: Offset,
    val more: List<*>,
)
