package app.ui2

/** The look the player picked: the stored [key] of "ui_theme". SYSTEM follows the phone. */
enum class ThemeMode(@JvmField val key: String) {
    DARK("dark"),
    LIGHT("light"),
    SYSTEM("system");

    companion object {
        @JvmField
        val ALL: List<ThemeMode> = entries

        /** Whether the dark colours are shown now. */
        @JvmStatic
        fun isDark(): Boolean = ThemeColors.currentTheme() == Theme.darkColors
    }
}
