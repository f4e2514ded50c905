package app.ui2

/**
 * The languages the texts come in. code is the language code kept in prefs under "app_lang".
 */
enum class AppLanguage(val code: String) {
    RU("ru"),
    EN("en");

    companion object {
        val all: List<AppLanguage> = listOf(RU, EN)
    }
}
