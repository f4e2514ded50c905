package app.ui2

import androidx.compose.ui.unit.IntSize

/** Another name the size callbacks use for [IntSize]. */
typealias PackedIntSize = IntSize

/** Width in the high 32 bits, height in the low 32 bits, as IntSize packs them. */
val IntSize.packedValue: Long get() = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
