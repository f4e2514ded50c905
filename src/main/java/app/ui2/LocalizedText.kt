package app.ui2

object LocalizedText {
  val cyrillicLanguages = setOf("be", "kk", "ky", "uz", "tg", "hy", "az", "tk")

  /**
   * Falls back to Russian when the English text is empty.
   */
  @JvmStatic fun localize(ru: String, en: String): String = if (AppLocale.isEnglish() && en.isNotEmpty()) en else ru

  /**
   * English splits only on count == 1.
   */
  fun localizePlural(count: Int, nominative: String, paucal: String, genPlural: String, en1: String, enN: String): String = if (AppLocale.isEnglish() && en1.isNotEmpty()) if (count == 1) en1 else enN else Strings.pluralForm(count, nominative, paucal, genPlural)
}
