package app.ui2

import android.app.LocaleManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

object AppLocale {
    /**
     * The language chosen by the player and kept in prefs under "app_lang". null means none is
     * chosen and the language follows the device.
     */
    @JvmField
    val languageStateFlow: MutableStateFlow<AppLanguage?> = MutableStateFlow(
        runCatching { AppContext.prefs.getString("app_lang", null) }.getOrNull()
            ?.let { code -> AppLanguage.all.find { it.code == code } }
    )

    /** The language the texts are shown in. */
    @JvmField
    val languageState: MutableState<AppLanguage> = mutableStateOf(
        languageStateFlow.value ?: detectLanguage(collectLocales())
    )

    @JvmStatic fun isEnglish(): Boolean = languageState.value == AppLanguage.EN

    @JvmStatic fun current(): AppLanguage = languageState.value

    @JvmStatic fun getAppliedLanguage(): AppLanguage = languageState.value

    /**
     * Stores the choice under "app_lang" and shows the texts in it. From Android 13 the per-app
     * language of the system settings is set as well; a failure there is ignored.
     */
    @JvmStatic fun setAppLanguage(language: AppLanguage) {
        runCatching { AppContext.prefs.edit().putString("app_lang", language.code).apply() }
        languageStateFlow.value = language
        languageState.value = language
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            runCatching {
                AppContext.context.getSystemService(LocaleManager::class.java)
                    ?.applicationLocales = LocaleList.forLanguageTags(language.code)
            }
        }
    }

    /** The per-app language set in the system settings (Android 13 and later), or null. */
    @JvmStatic fun getSystemLocales(): LocaleList? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) null
        else runCatching { AppContext.context.getSystemService(LocaleManager::class.java)?.applicationLocales }.getOrNull()

    /** The device locales, most preferred first. */
    @JvmStatic fun collectLocales(): List<Locale> {
        val list = Resources.getSystem().configuration.locales
        return (0 until list.size()).map { list[it] }
    }

    /**
     * Russian when the most preferred device language is Russian or one of
     * LocalizedText.cyrillicLanguages, English otherwise; no locales at all give Russian.
     */
    @JvmStatic fun detectLanguage(locales: List<Locale>): AppLanguage {
        val first = locales.firstOrNull()?.language?.lowercase() ?: return AppLanguage.RU
        return if (first == "ru" || first in LocalizedText.cyrillicLanguages) AppLanguage.RU else AppLanguage.EN
    }

    /** The string resource id in the shown language, whatever the configuration of the process. */
    @JvmStatic fun getLocalizedString(id: Int): String {
        val context = AppContext.context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(current().code))
        return context.createConfigurationContext(config).getString(id)
    }
}
