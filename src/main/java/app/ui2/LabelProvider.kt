/*
 * Maps an integer kind to one value, used as a zero-argument function. Most kinds return a section
 * label built from an escaped string and its English counterpart via LocalizedText. Some kinds
 * return objects instead of text: a preferences file, a cache directory, a loaded keystore or
 * parsed pins. Kind 21 performs side effects and returns Unit. Any kind above 28, or a negative
 * one, returns a Boolean from device build checks.
 */
package app.ui2

import android.content.Context
import android.os.Build
import java.io.File
import java.security.KeyStore
import java.time.LocalDate

/**
 * Callers must cast the result themselves, because it may be a String, an Android object, a
 * Boolean, Unit or null.
 */
class LabelProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> LocalizedText.localize(
            "\u0412\u0425\u041e\u0414 \u0418 \u0410\u041a\u041a\u0410\u0423\u041d\u0422\u042b",
            "SIGN-IN & ACCOUNTS",
        )
        1 -> LocalizedText.localize("\u0422\u0415\u041b\u0415\u0424\u041e\u041d", "PHONE")
        2 -> LocalizedText.localize(
            "\u041f\u0420\u0418\u0412\u0410\u0422\u041d\u041e\u0421\u0422\u042c \u0418 \u0414\u041e\u041a\u0423\u041c\u0415\u041d\u0422\u042b",
            "PRIVACY & DOCUMENTS",
        )
        3 -> LocalizedText.localize("\u041f\u041e\u041c\u041e\u0429\u042c", "HELP")
        4 -> LocalizedText.localize("\u042f\u0417\u042b\u041a", "LANGUAGE")
        5 -> LocalizedText.localize(
            "\u041d\u0410\u0421\u0422\u0420\u041e\u0419\u041a\u0418 \u0423\u0412\u0415\u0414\u041e\u041c\u041b\u0415\u041d\u0418\u0419",
            "NOTIFICATION SETTINGS",
        )
        6 -> LocalizedText.localize("\u0422\u0415\u041b\u0415\u041c\u0415\u0422\u0420\u0418\u042f", "TELEMETRY")
        7 -> LocalizedText.localize("\u041a\u0410\u0420\u0422\u0410", "MAP")
        8 -> LocalizedText.localize("\u041c\u041e\u0418 \u041e\u0422\u0417\u042b\u0412\u042b", "MY REPORTS")
        // Returned as a literal, with no localization.
        9 -> "TELEGRAM"
        10 -> LocalizedText.localize("\u041d\u0410\u0411\u041e\u0420\u042b \u0413\u041b\u0418\u0424\u041e\u0412", "GLYPH SETS")
        11 -> LocalizedText.localize(
            "\u041c\u041e\u0418 \u0417\u0410\u042f\u0412\u041a\u0418 \u0422\u041e\u0427\u0415\u041a",
            "MY SPOT SUBMISSIONS",
        )
        12 -> LocalizedText.localize("\u041f\u0420\u041e\u0424\u0418\u041b\u042c", "PROFILE")
        13 -> LocalizedText.localize(
            "\u0421\u041a\u0420\u042b\u0422\u042b\u0415 \u0418\u0413\u0420\u041e\u041a\u0418",
            "HIDDEN PLAYERS",
        )
        14 -> LocalizedText.localize("\u0421\u041b\u041e\u0412\u0410\u0420\u042c", "DICTIONARY")
        15 -> LocalizedText.localize("\u0417\u0412\u0423\u041a", "SOUND")
        16 -> LocalizedText.localize("\u041a\u0410\u0420\u0422\u0410 \u0418 \u0412\u0418\u0414", "MAP & VIEW")
        // Returns the SharedPreferences object itself in private mode, not a label.
        17 -> AppContext.context.getSharedPreferences("degress", Context.MODE_PRIVATE)
        // mkdirs creates the directory if it is missing. Its result is ignored, so the File is
        // returned even if creation fails.
        18 -> File(AppContext.context.cacheDir, "assets").apply { mkdirs() }
        // load(null) must run before the keystore can be queried.
        19 -> KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        20 -> Unit
        // Plays a pulse, then flips the app language between RU and EN based on the current
        // setting. The levelState read is discarded.
        21 -> {
            Haptics.levelState.also { Haptics.playAmbientPulse() }
            AppLocale.setAppLanguage(if (AppLocale.isEnglish()) AppLanguage.RU else AppLanguage.EN)
            Unit
        }
        22 -> LocalizedText.localize("\u041c\u0410\u0421\u0421\u0410 \u0426\u0418\u041a\u041b\u0410", "CYCLE MASS")
        23 -> LocalizedText.localize("\u041c\u0410\u0421\u0421\u0410 \u0412\u0421\u0415\u0413\u041e", "TOTAL MASS")
        24 -> LocalizedText.localize("\u041e\u041f\u042b\u0422 \u041d\u0415\u0414\u0415\u041b\u0418", "WEEKLY XP")
        25 -> LocalizedText.localize("\u041e\u041f\u042b\u0422 \u0412\u0421\u0415\u0413\u041e", "TOTAL XP")
        26 -> LocalizedText.localize("\u0417\u0410\u041d\u042f\u0422\u041e", "CLAIMED")
        27 -> LocalizedText.localize("\u041d\u041e\u0412\u042b\u0425", "NEW")
        // Any failure, such as a missing asset or a parse error, yields null. An empty parse
        // result also becomes null, so callers get either non-empty pins or null. Today's date is
        // passed to the parser.
        28 -> runCatching {
            AppContext.context.assets
                .open("tls-pins.json").bufferedReader().use { it.readText() }
                .let { parsePins(it, LocalDate.now()) }
        }.getOrNull()?.takeIf { it.isNotEmpty() }
        else -> {
            // Only the fingerprint is lowercased. The other checks are case-sensitive substring
            // tests, and any single match makes the result true.
            val f = Build.FINGERPRINT.lowercase()
            f.startsWith("generic") || "emulator" in f || "sdk_gphone" in f ||
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
                "Emulator" in Build.MODEL || "Android SDK built for" in Build.MODEL ||
                Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion")
        }
    }
}
