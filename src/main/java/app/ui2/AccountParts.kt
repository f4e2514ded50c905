package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Parts of the account and settings screens.

/** Cards, captions and buttons of the settings screens. */
object Ui {
    /** The card look: panel background, thin border, inner padding. */
    fun card(modifier: Modifier): Modifier =
        modifier.background(ThemeColors.currentTheme().card, RectangleShape)
            .border(1.dp, ThemeColors.currentTheme().border, RectangleShape)
            .padding(12.dp)

    @Composable
    fun caption(text: String, size: Int, color: Color, bold: Boolean = false) = Theme.styledText(text, size, color, bold)

    @Composable
    fun sectionLabel(modifier: Modifier, text: String) =
        Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary, true, modifier, letterSpacing = 0.8f)

    @Composable
    fun button(
        text: String,
        color: Color,
        enabled: Boolean = true,
        modifier: Modifier = Modifier,
        height: Dp = 44.dp,
        onClick: () -> Unit,
    ) = Theme.chip(text, color, enabled = enabled, modifier = modifier, minHeight = height, onClick = onClick)
}

/** Rows of the settings cards. */
object Rows {
    /** A label with a switch; [onChange] gets the new value. */
    @Composable
    fun switchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit, color: Color = ThemeColors.currentTheme().accent) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Theme.styledText(label, 13, color, true, Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            Switch(
                checked = checked,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(checkedTrackColor = color),
            )
        }
    }

    /** A label and one chip per option; the chip of [selected] is filled. */
    @OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
    @Composable
    fun <T> choiceRow(label: String, options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Theme.styledText(label, 13, ThemeColors.currentTheme().accent, true)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                for ((value, text) in options) {
                    Theme.chip(text, selected = value == selected, fontSize = 11) { onSelect(value) }
                }
            }
        }
    }

    /** A dialog with [title], [message] and [buttons]; a button runs its action and closes it. */
    @Composable
    fun confirmDialog(visible: Boolean, onDismiss: () -> Unit, title: String, message: String, buttons: List<DialogButton>) {
        if (!visible) return
        Dialog(onDismissRequest = onDismiss) {
            Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Theme.styledText(title, 15, ThemeColors.currentTheme().accent, true)
                Theme.styledText(message, 13, ThemeColors.currentTheme().text)
                Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    for (b in buttons) {
                        val color = when (b.kind) {
                            ButtonRole.CANCEL -> ThemeColors.currentTheme().textSecondary
                            ButtonRole.DANGER -> ThemeColors.currentTheme().danger
                            else -> ThemeColors.currentTheme().accent
                        }
                        Theme.chip(b.title, color) {
                            b.action()
                            onDismiss()
                        }
                    }
                }
            }
        }
    }
}

/** The role of a dialog button, under the name the account screen uses. */
typealias ButtonStyle = ButtonRole

/** A button that only closes its dialog (the dialog closes after every button). */
class CancelAction(val kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** Texts of the account screen. */
object Texts {
    /** [ru] or [en] by the app language (see [LocalizedText.localize]). */
    @JvmStatic
    fun en(ru: String, en: String): String = LocalizedText.localize(ru, en)

    /** The name of a sign-in method. */
    fun providerName(provider: String): String = when (provider) {
        "email" -> "E-mail"
        "telegram" -> "Telegram"
        "google" -> "Google"
        "yandex" -> LocalizedText.localize("Яндекс", "Yandex")
        else -> provider
    }

    fun cancelLabel(): String = LocalizedText.localize("ОТМЕНА", "CANCEL")
}

/** Names a sign-in method in a joined list. */
class JoinLabel(val kind: Int) : (String) -> CharSequence {
    override fun invoke(provider: String): CharSequence = Texts.providerName(provider)
}

/** A switch of the device settings: 0 debug, 1 3D map, 2 one-finger rotation, 3 nearest spot, 4 battery saver. */
class PrefToggle(private val kind: Int, private val viewModel: GameViewModel) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        Haptics.playAmbientTap()
        when (kind) {
            0 -> viewModel.setDebugEnabled(on)
            1 -> viewModel.setMap3d(on)
            2 -> viewModel.setOneFingerRotation(on)
            3 -> viewModel.setShowNearestSpot(on)
            else -> viewModel.setBatterySaver(on)
        }
    }
}

/** The vibration choices of the phone settings and the haptics level each stands for. */
enum class VibrationLevel(val haptics: HapticsLevel) {
    ALL(HapticsLevel.ALL),
    IMPORTANT(HapticsLevel.NO_AMBIENT),
    GLYPHS(HapticsLevel.IMPORTANT),
    OFF(HapticsLevel.OFF);

    companion object {
        fun of(level: HapticsLevel): VibrationLevel = entries.first { it.haptics == level }
    }
}

object VibrationPrefs {
    /** The vibration choice now (follows the haptics level). */
    val level: State<VibrationLevel> = derivedStateOf { VibrationLevel.of(Haptics.levelState.value) }

    fun set(level: VibrationLevel) {
        Haptics.levelState.value = level.haptics
        AppContext.prefs.edit().putString("haptics_level", level.haptics.key).apply()
    }
}

object ThemePrefs {
    /** The theme choice now. */
    @Suppress("UNCHECKED_CAST")
    val mode: MutableState<ThemeMode> get() = ThemeState.themeStateFlow as MutableState<ThemeMode>
}

/**
 * Unlinks the sign-in method in [target] (`/v1/auth/unlink` `{provider}`); [result] gets the
 * text to show (null when it worked).
 */
class UnlinkAction(
    private val viewModel: GameViewModel,
    private val target: MutableState<*>,
    private val result: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val provider = target.value as? String ?: return
        val out = result as MutableState<String?>
        viewModel.viewModelScope.launch {
            out.value = accountCall(viewModel, "unlink") {
                ApiClient.request("/v1/auth/unlink", JSONObject().put("provider", provider))
            } ?: LocalizedText.localize("Отвязано: ", "Unlinked: ") + Texts.providerName(provider)
        }
    }
}
