/*
 * Immutable value of id, text, color and ms, compared by all four.
 */
package app.ui2

import androidx.compose.ui.graphics.Color

data class Toast(val id: Long, val text: String, val color: Color, val ms: Long)
