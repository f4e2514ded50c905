@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.app.Activity
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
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

    /** The same preferences, for the static Java callers. */
    @JvmStatic
    fun getPrefs(): android.content.SharedPreferences = AppContext.prefs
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

/** Pieces of the e-mail sign-in form (SignInContentLambda's default branch). */
object Components {
    /** The state SignInContentLambda mode 2 hands to the content it wraps. */
    val localState: androidx.compose.runtime.ProvidableCompositionLocal<androidx.compose.runtime.MutableState<*>?> =
        androidx.compose.runtime.compositionLocalOf { null }

    /** The form's title (the screen title). */
    @JvmName("sectionTitleCall")
    fun sectionTitle(title: String, color: Long, bold: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        ScreenParts.ScreenTitle(title)
    }

    /** The scrolling part under the title takes at most the rest of the column's height. */
    fun contentModifier(modifier: Modifier, composer: Composer): Modifier =
        with(androidx.compose.foundation.layout.ColumnScopeInstance) { modifier.weight(1f, fill = false) }

    /**
     * The compiled call form of [TextFieldRow] with the field's kind: [keyboard] is the KeyboardType's
     * number (6 e-mail, 8 digits), [type] picks the autofill; the [defaults] bits as in textFieldRow.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("inputFieldCall")
    fun inputField(value: String, onChange: (Any?) -> Unit, prompt: String, color: Long, modifier: Modifier?, size: Int, caps: Boolean, singleLine: Boolean, enabled: Boolean, next: Boolean, keyboard: Int, type: FieldType?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) = composeWith(composer) {
        TextFieldRow(
            value, { onChange(it) }, prompt,
            if ((defaults and 8) != 0) ThemeColors.currentTheme().accent else androidx.compose.ui.graphics.Color(color.toULong()),
            if ((defaults and 16) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 32) != 0) 14 else size,
            caps && (defaults and 64) == 0,
            singleLine || (defaults and 128) != 0,
            enabled || (defaults and 256) != 0,
            next && (defaults and 512) == 0,
            when (keyboard) {
                6 -> androidx.compose.ui.text.input.KeyboardType.Email
                8 -> androidx.compose.ui.text.input.KeyboardType.NumberPassword
                else -> androidx.compose.ui.text.input.KeyboardType.Text
            },
            when (type) {
                FieldType.EMAIL -> AutofillKind.EMAIL
                FieldType.CODE -> AutofillKind.SMS_CODE
                else -> null
            },
            if ((defaults and 4096) != 0) null else onAction,
        )
    }
}

/** Sections of the sign-in form. */
object Sections {
    /** The note under GET CODE; a tap opens the Privacy Policy. */
    @JvmName("privacyNoteCall")
    fun privacyNote(viewModel: GameViewModel, notice: String, composer: Composer, changed: Int) = composeWith(composer) {
        val context = androidx.compose.ui.platform.LocalContext.current
        Theme.pressableBox(onClickLabel = notice, onClick = {
            try {
                context.startActivity(
                    android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(viewModel.getPageUrl("privacy.html")))
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
                viewModel.logMessage("open: ${e.message}")
            }
        }) {
            Theme.styledText(notice, 11, ThemeColors.currentTheme().textSecondary)
        }
    }

    /** Mails the code again once the wait the server gave is over; counts the seconds down. */
    @JvmName("resendCodeCall")
    fun resendCode(form: EmailFormState, composer: Composer, changed: Int) = composeWith(composer) {
        val clock = androidx.compose.runtime.remember { androidx.compose.runtime.mutableLongStateOf(android.os.SystemClock.elapsedRealtime()) }
        androidx.compose.runtime.LaunchedEffect(form.resendTimer.longValue) { elapsedTimePoller(form, clock) }
        val left = ((form.resendTimer.longValue - clock.longValue + 999) / 1000).coerceAtLeast(0L)
        val label = LocalizedText.localize("ОТПРАВИТЬ КОД ЕЩЁ РАЗ", "SEND THE CODE AGAIN") + if (left > 0) " · $left" else ""
        Theme.chip(
            label, ThemeColors.currentTheme().textSecondary,
            enabled = left == 0L && !form.isLoading(),
            modifier = Modifier.fillMaxWidth(),
        ) { form.resendCode() }
    }
}

/** The line that runs while a request is under way. */
object LoadingViews {
    @JvmName("loadingBarCall")
    fun loadingBar(loading: Boolean, modifier: Modifier?, color: Any?, height: Any?, composer: Composer, changed: Int) = composeWith(composer) {
        if (loading) {
            val moving = androidx.compose.animation.core.rememberInfiniteTransition("loading").animateFloat(
                0f, 100f,
                androidx.compose.animation.core.infiniteRepeatable(androidx.compose.animation.core.tween(1200)),
                "loading",
            )
            Theme.progressRing(moving.value.toDouble(), ThemeColors.currentTheme().accent, 3.dp, (modifier ?: Modifier).fillMaxWidth())
        }
    }
}

/**
 * The click of a full-screen backdrop (SignInContentLambda mode 4): it captures nothing and does
 * nothing, so taps stop at the backdrop instead of reaching what lies under it.
 */
fun ClickAction(kind: Int): () -> Unit = {}

/** Runs the wrapped composable [content] (SignInContentLambda mode 2). */
class ContentWrapperLambda(private val content: androidx.compose.runtime.internal.ComposableLambda, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = content.invoke(composer as Composer, (changed as Number).toInt())
}

/** The compiled call form of CompositionLocalProvider with one value, for callers that hold a composer. */
@Suppress("UNCHECKED_CAST")
@JvmName("compositionLocalProviderCall")
fun CompositionLocalProvider(value: androidx.compose.runtime.ProvidedValue<*>, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
    androidx.compose.runtime.CompositionLocalProvider(value) { content(androidx.compose.runtime.currentComposer, 0) }
}

/** The MY SPOT SUBMISSIONS section (AccountScreen section 13): the player's submissions. */
object ExtraPage {
    @Composable
    fun content(viewModel: GameViewModel) = GameScreens2.SubmissionsScreen(viewModel, androidx.compose.runtime.currentComposer, 0)
}
