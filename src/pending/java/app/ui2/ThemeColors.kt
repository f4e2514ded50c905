package app.ui2

import L0.s_2

/**
 * Colors are looked up from ThemeState on every call, so callers see a theme switch on their next
 * call. The vals are computed once, when the object is first used.
 */
object ThemeColors {
    val accent = s_2.d(4294953984L)

    // The results of these calls are not kept.
    init {
        s_2.d(4281648985L)
        s_2.e(1.0f, 0.88f, 0.55f, 0.0f, 24)
    }

    val surfaceLight = s_2.e(0.96f, 0.92f, 0.82f, 0.0f, 24)
    val darkBrown = s_2.e(0.3f, 0.12f, 0.1f, 0.0f, 24)
    val highlight = s_2.d(4281297919L)
    val brown = s_2.e(0.42f, 0.27f, 0.16f, 0.0f, 24)
    val lightGrey = s_2.e(0.62f, 0.65f, 0.69f, 0.0f, 24)
    val grey = s_2.e(0.3f, 0.33f, 0.37f, 0.0f, 24)
    val nearBlack = s_2.e(0.13f, 0.13f, 0.15f, 0.0f, 24)
    val red = s_2.e(0.84f, 0.29f, 0.21f, 0.0f, 24)

    /**
     * Both thresholds are inclusive: exactly 0.6 takes the first branch and exactly 0.3 the
     * second. Anything below 0.3, including NaN, falls through to scoreLow.
     */
    fun colorForScore(score: Double): Long =
        when {
            score >= 0.6 -> pickByTheme(s_2.d(4284212108L), s_2.d(4280188741L))
            score >= 0.3 -> pickByTheme(s_2.d(4294956362L), s_2.d(4287258624L))
            else -> currentTheme().scoreLow
        }

    /**
     * Any value other than "vr" or "r" gets the last pair.
     */
    fun colorForVariant(r: String): Long =
        when (r) {
            "vr" -> pickByTheme(s_2.d(4294172556L), s_2.d(4286208256L))
            "r" -> pickByTheme(s_2.d(4291277567L), s_2.d(4285157336L))
            else -> pickByTheme(s_2.d(4287602868L), s_2.d(4283852154L))
        }

    fun getBorderColor(): Long = currentTheme().border
    fun getPrimaryColor(): Long = currentTheme().primary
    fun getCardColor(): Long = currentTheme().cardBackground
    fun getTextColor(): Long = currentTheme().textPrimary
    fun getOutlineColor(): Long = currentTheme().outline
    fun getErrorColor(): Long = currentTheme().error
    fun getIconColor(): Long = currentTheme().icon
    fun getSecondaryColor(): Long = currentTheme().secondary

    fun getPaletteColor(
        index: Int,
    ): Long {
        val colors = currentTheme().paletteColors
        // index is 1-based and clamped, so 0 or less gives the first color and anything past the
        // size gives the last. An empty palette makes coerceIn throw.
        return colors[index.coerceIn(1, colors.size) - 1].a
    }

    fun pickByTheme(lightColor: Long, darkColor: Long) =
        if (ThemeState.isDarkTheme()) darkColor else lightColor

    fun currentTheme() =
        if (ThemeState.isDarkTheme()) Theme.darkColors else Theme.lightColors
}
