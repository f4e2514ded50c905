package app.ui2

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// Joins for the account screen (ProfileContent kind 0) and the sign-in form (SignInContentLambda):
// the compiled call forms of the screen's pieces, built from SettingsBlocks / AccountParts.

/** The screen title. */
object Headers {
    @JvmName("screenTitleCall")
    fun screenTitle(title: String, color: Long, bold: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        ScreenParts.ScreenTitle(title)
    }
}

/** Rows of the account screen. */
object ProfileRows {
    /** The sign-in buttons for a phone without an account (the methods not linked yet). */
    @JvmName("signInButtonsCall")
    fun signInButtons(viewModel: GameViewModel, activity: Activity, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        SettingsBlocks.linkButtons(viewModel, activity, viewModel.signInMethods().map { it.provider })
    }

    /** A settings row: icon, title and the subtitle under it. */
    @JvmName("settingsRowCall")
    fun settingsRow(icon: ImageVector, title: String, subtitle: String?, color: Long, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        SettingsBlocks.menuRow(icon, title, subtitle) { onClick() }
    }
}

/** The compiled call form of [Ui.sectionLabel]. */
@JvmName("sectionLabelCall")
fun Widgets.sectionLabel(changed: Int, defaults: Int, modifier: Modifier?, text: String, composer: Composer) = composeWith(composer) {
    Ui.sectionLabel(modifier ?: Modifier, text)
}

/** The profile card of the account screen (kind 1): avatar, name and level. */
fun AccountCardContent(kind: Int, viewModel: GameViewModel): Any {
    val content: @Composable () -> Unit = {
        val player = viewModel.getPlayer()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Theme.avatar(player?.avatarUrl, player?.faction, 44.dp, player?.level, null, player?.nick ?: player?.name)
            Spacer(Modifier.width(10.dp))
            Column {
                Theme.styledText(player?.nick ?: player?.name ?: "—", 15, ThemeColors.currentTheme().accent, true, maxLines = 1)
                if (player != null) {
                    Theme.styledText(Strings.levelName(player.level), 12, ThemeColors.currentTheme().textSecondary)
                }
            }
        }
    }
    return content
}

/** The app's shared preferences. */
object Prefs {
    fun get(): android.content.SharedPreferences = AppContext.prefs
}

/** A sound channel is a sound kind. */
typealias SoundChannel = EntryKind

val EntryKind.nameKey: String get() = tag

/** Names of the sound kinds, as the sound section shows them. */
object GameTexts {
    fun soundChannelName(key: String): String = when (key) {
        EntryKind.FX.tag -> LocalizedText.localize("ЭФФЕКТЫ", "EFFECTS")
        EntryKind.VOICE.tag -> LocalizedText.localize("ГОЛОС", "VOICE")
        EntryKind.MUSIC.tag -> LocalizedText.localize("МУЗЫКА", "MUSIC")
        else -> LocalizedText.localize("ФОН", "BACKGROUND")
    }
}

/** The vibration choice. */
typealias VibrationMode = VibrationLevel

object VibrationSettings {
    val mode: State<VibrationLevel> get() = VibrationPrefs.level
}

/** The player's privacy choices are the `settings` of `/me`. */
val Profile.privacy: MeSettings? get() = settings

val MeSettings.analyticsEnabled: Boolean get() = analytics

/** The message of the last update check. */
val UpdateManager.message get() = lastError

/** CHECK FOR UPDATES (as the update section's button). */
typealias UpdateCheckAction = ModeToggleAction
