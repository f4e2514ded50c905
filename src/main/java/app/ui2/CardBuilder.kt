package app.ui2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.security.SecureRandom
import ru.lanbeto.app.BuildConfig

/**
 * Base of the entries shown in a spot's slot cards (Mod, ModeSingletons). The companion holds
 * helpers that callers reach by this class name.
 */
abstract class CardBuilder {
    companion object {
        private val random = SecureRandom()

        /** How the link to [key]'s spot stands (see LinkStatusPanelContent). */
        @JvmStatic
        fun LinkStatusPanel(game: GameViewModel, key: KeyInfo, enabled: Boolean, compact: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
            composeWith(composer) { LinkStatusPanelContent(game, key, enabled, compact) }

        /** The ring gauge for a share 0..1 of [size] dp (see GameScreens4.PercentIndicator). */
        @JvmStatic
        fun PercentIndicator(share: Double, color: Long, trackColor: Long, size: Int, composer: androidx.compose.runtime.Composer, changed: Int) =
            GameScreens4.PercentIndicator(share, color, trackColor, size.toFloat(), composer, changed)
        private const val URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"

        /** length characters from the URL-safe set that PKCE allows for a code verifier. */
        @JvmStatic
        fun randomString(length: Int): String {
            val sb = StringBuilder(length)
            repeat(length) { sb.append(URL_SAFE[random.nextInt(URL_SAFE.length)]) }
            return sb.toString()
        }

        /** Whether the app holds the permission. */
        @JvmStatic
        fun hasPermission(permission: String): Boolean =
            ContextCompat.checkSelfPermission(AppContext.context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * Whether remote names a later version than the running app. Dotted numbers are compared
         * part by part, a missing part counting as 0: "1.10" is newer than "1.9", "2.0" is not newer
         * than "2". Anything after a "-" or "+" is ignored.
         */
        @JvmStatic
        fun isNewerVersion(remote: String): Boolean {
            fun parts(v: String) = v.trim().removePrefix("v").split('-', '+')[0].split('.').map { it.toIntOrNull() ?: 0 }
            val a = parts(remote)
            val b = parts(BuildConfig.VERSION_NAME)
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }
    }
}
