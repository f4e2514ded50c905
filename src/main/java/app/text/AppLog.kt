package app.text

import app.ui2.AppLocale

/**
 * The ru/en picks that the text tables build from a number and a few parts: the English text is
 * put together from the parts, the Russian one comes ready-made.
 */
object AppLog {
    /** "<n><suffix>" in English, else [ru]; e.g. (3, " in backpack", "в ранце: 3"). */
    fun formatCountLabel(n: Int, suffix: String, ru: String): String =
        if (AppLocale.isEnglish()) "$n$suffix" else ru

    /** "<prefix><n><suffix>" in English, else [ru]. */
    fun formatLimit(n: Int, prefix: String, suffix: String, ru: String): String =
        if (AppLocale.isEnglish()) "$prefix$n$suffix" else ru

    /** "<head><middle><tail>" in English, else [ru]. */
    fun formatDescription(head: String, middle: String, tail: String, ru: String): String =
        if (AppLocale.isEnglish()) head + middle + tail else ru

    /** "<prefix><n>" in English, else [ru]. */
    fun formatTotal(prefix: String, n: Int, ru: String): String =
        if (AppLocale.isEnglish()) "$prefix$n" else ru
}
