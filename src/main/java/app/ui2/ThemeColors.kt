package app.ui2

import androidx.compose.ui.graphics.Color


/**
 * Colors are looked up from ThemeState on every call, so callers see a theme switch on their next
 * call. The vals are computed once, when the object is first used.
 */
object ThemeColors {
    val accent = Color(4294953984L)

    // The results of these calls are not kept.
    init {
        Color(4281648985L)
        Color(1.0f, 0.88f, 0.55f)
    }

    val surfaceLight = Color(0.96f, 0.92f, 0.82f)
    val darkBrown = Color(0.3f, 0.12f, 0.1f)
    val highlight = Color(4281297919L)
    val brown = Color(0.42f, 0.27f, 0.16f)
    val lightGrey = Color(0.62f, 0.65f, 0.69f)
    val grey = Color(0.3f, 0.33f, 0.37f)
    val nearBlack = Color(0.13f, 0.13f, 0.15f)
    val red = Color(0.84f, 0.29f, 0.21f)

    /**
     * Both thresholds are inclusive: exactly 0.6 takes the first branch and exactly 0.3 the
     * second. Anything below 0.3, including NaN, falls through to scoreLow.
     */
    fun colorForScore(score: Double): Color =
        when {
            score >= 0.6 -> pickByTheme(Color(4284212108L), Color(4280188741L))
            score >= 0.3 -> pickByTheme(Color(4294956362L), Color(4287258624L))
            else -> currentTheme().danger
        }

    /**
     * Any value other than "vr" or "r" gets the last pair.
     */
    fun colorForVariant(r: String): Color =
        when (r) {
            "vr" -> pickByTheme(Color(4294172556L), Color(4286208256L))
            "r" -> pickByTheme(Color(4291277567L), Color(4285157336L))
            else -> pickByTheme(Color(4287602868L), Color(4283852154L))
        }

    fun getBorderColor(): Color = currentTheme().border
    fun getPrimaryColor(): Color = currentTheme().primary
    fun getCardColor(): Color = currentTheme().card
    fun getTextColor(): Color = currentTheme().text
    fun getOutlineColor(): Color = currentTheme().stroke
    fun getErrorColor(): Color = currentTheme().danger
    fun getIconColor(): Color = currentTheme().textSecondary
    fun getSecondaryColor(): Color = currentTheme().accentSecondary

    fun getPaletteColor(
        index: Int,
    ): Color {
        val colors = currentTheme().swatches
        // index is 1-based and clamped, so 0 or less gives the first color and anything past the
        // size gives the last. An empty palette makes coerceIn throw.
        return colors[index.coerceIn(1, colors.size) - 1]
    }

    fun pickByTheme(lightColor: Color, darkColor: Color) =
        if (ThemeState.isDarkTheme()) darkColor else lightColor

    // isDarkTheme() is true for ThemeMode.LIGHT (ordinal 1), as in pickByTheme's pairs, whose
    // second, darker color is the one shown on the light theme.
    @JvmStatic
    @JvmName("currentPalette")
    fun currentTheme() =
        if (ThemeState.isDarkTheme()) Theme.lightColors else Theme.darkColors

    /** The palette of the theme in use ([currentTheme]), under the name some Java callers use. */
    @JvmStatic
    @JvmName("instancePalette")
    fun instance() = currentTheme()

    /** [currentTheme] as Java callers read it: its colors as fields (see [PaletteFields]). */
    @JvmStatic
    @JvmName("currentTheme")
    fun currentThemeFields() = PaletteFields(currentTheme())

    /** [instance] as Java callers read it. */
    @JvmStatic
    @JvmName("instance")
    fun instanceFields() = PaletteFields(currentTheme())
}
