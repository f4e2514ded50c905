package c0

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier

/** Window-inset modifiers of foundation.layout under their renamed names. */
object c_2 {
    /** Keeps the content clear of the keyboard. */
    fun k(modifier: Modifier): Modifier = modifier.imePadding()

    /** Keeps the content clear of the status and navigation bars. */
    fun l(modifier: Modifier): Modifier = modifier.systemBarsPadding()
}
