/*
 * Supplies the bundled font in two ways: as a Compose font family with three weights, and as
 * platform Typefaces picked by numeric weight. Each Typeface is loaded once per font resource and
 * kept in a map that is locked during lookup and load.
 */
package app.ui2

import android.graphics.Typeface
import ru.lanbeto.app.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

object TypefaceCache {
    val FONT_FAMILY = FontFamily(
        listOf(
            Font(R.font.jetbrains_weight_regular, FontWeight.Normal),
            Font(R.font.jetbrains_weight_semibold, FontWeight.SemiBold),
            Font(R.font.jetbrains_weight_bold, FontWeight.Bold),
        )
    )

    val TYPEFACE_CACHE = HashMap<Int, Typeface?>()

    @JvmStatic
    fun typefaceForWeight(weight: Int): Typeface {
        synchronized(TYPEFACE_CACHE) {
            // Weights of 800 and up map to bold, 600 to 799 to semibold, and the rest to regular.
            // For example, 700 loads semibold.
            val resId = when {
                weight >= 800 -> R.font.jetbrains_weight_bold
                weight >= 600 -> R.font.jetbrains_weight_semibold
                else -> R.font.jetbrains_weight_regular
            }
            var typeface = TYPEFACE_CACHE[resId]
            if (typeface == null) {
                // runCatching turns a failed load into null, so a font that cannot be loaded falls
                // through to the monospace fallback.
                typeface = runCatching { AppContext.getContext().resources.getFont(resId) }.getOrNull()
                if (typeface != null) {
                    TYPEFACE_CACHE[resId] = typeface
                }
            }
            // The fallback is not cached, so the bundled font is retried next time
            if (typeface == null) {
                typeface = Typeface.create(
                    Typeface.MONOSPACE,
                    if (weight >= 600) Typeface.BOLD else Typeface.NORMAL
                )
            }
            return typeface
        }
    }
}
