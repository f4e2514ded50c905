package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AddLocationAlt
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Small parts of the profile screens.

/** A medal the next level needs: [id], the tier [need]ed, the tier the player [have]s, what is [missing]. */
data class MedalRequirement(val id: String, val need: Int, val have: Int, val missing: Int?)

/** Opens a screen by its route (a player, a medal, a list); the root provides it. */
val LocalNavigator: ProvidableCompositionLocal<(Any) -> Unit> = staticCompositionLocalOf { {} }

/** The outline of a medal: a shield with a pointed bottom. */
fun medalShapeOutline(path: Path, size: Size, direction: LayoutDirection) {
    val w = size.width
    val h = size.height
    path.moveTo(0f, 0f)
    path.lineTo(w, 0f)
    path.lineTo(w, h * 0.7f)
    path.lineTo(w / 2f, h)
    path.lineTo(0f, h * 0.7f)
    path.close()
}

/** A panel with a border in [color] around [content]. */
@Composable
fun accentBox(color: Color, content: @Composable ColumnScope.() -> Unit) {
    Column(Theme.panel(color, Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
}

/** A label and a switch, the label at [textSize]. */
@Composable
fun switchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit, textSize: Int = 13) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Theme.styledText(label, textSize, ThemeColors.currentTheme().accent, true, Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        androidx.compose.material3.Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * Saves whether the player's levels and medals show on air (`/v1/me/settings`
 * `{feed_achievements}`); [override] shows the new value at once, [status] the outcome.
 */
fun saveShowOnAir(
    scope: CoroutineScope,
    override: MutableState<Boolean?>,
    status: MutableState<String?>,
    game: GameViewModel,
    checked: Boolean,
) {
    override.value = checked
    scope.launch {
        status.value = accountCall(game, "settings") {
            ApiClient.post("/v1/me/settings", JSONObject().put("feed_achievements", checked))
        }?.also { override.value = !checked } ?: LocalizedText.localize("Сохранено", "Saved")
    }
}

/** Whether the system asks for less motion; level bars then jump instead of filling. */
object MotionSettings {
    var reduced: Boolean = false
}

@Composable
fun observeMotionSettings() {
    MotionSettings.reduced = android.provider.Settings.Global.getFloat(
        androidx.compose.ui.platform.LocalContext.current.contentResolver,
        android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f,
    ) == 0f
}

/**
 * Moves the level bar to [progress]: on a new level it first fills to the end, then starts from
 * empty; [shownLevel] keeps the level shown.
 */
suspend fun animateLevelProgress(
    level: Int,
    nextLevelXp: Int?,
    shownLevel: IntArray,
    animated: Animatable<Float, AnimationVector1D>,
    progress: Float,
) {
    if (MotionSettings.reduced) {
        shownLevel[0] = level
        animated.snapTo(progress)
        return
    }
    if (level > shownLevel[0]) {
        animated.animateTo(1f, tween(400))
        animated.snapTo(0f)
    }
    shownLevel[0] = level
    animated.animateTo(progress, tween(if (nextLevelXp == null) 300 else 700))
}

/** A count in a small pill (nothing when 0). */
@Composable
fun badgeChip(count: Int, size: Int) {
    if (count <= 0) return
    Theme.styledText(
        count.toString(), size - 2, ThemeColors.currentTheme().button, true,
        Modifier.background(ThemeColors.currentTheme().accent, RoundedCornerShape(50)).padding(horizontal = 6.dp, vertical = 1.dp),
    )
}

/** The report entry's icon; a spinner while busy. */
@Composable
fun reportIcon(busy: Boolean) {
    if (busy) Theme.progressRing(0.0, ThemeColors.currentTheme().textSecondary, 18.dp, Modifier)
    else Theme.icon(Icons.Filled.Flag, ThemeColors.currentTheme().textSecondary, 18.dp)
}

/** Counts a screen opened, for the funnel of the telemetry. */
fun trackScreen(name: String) = Telemetry.trackFunnelStep("screen_$name")

@Composable
fun screenHeader(title: String) = ScreenParts.ScreenTitle(title)

/** [content], or a spinner while [loading]; [onRetry] reloads. */
@Composable
fun loadingContent(loading: Boolean, spacing: androidx.compose.ui.unit.Dp, onRetry: () -> Unit, content: @Composable () -> Unit) {
    if (loading) {
        Box(Modifier.fillMaxWidth().padding(vertical = spacing), contentAlignment = Alignment.Center) {
            Theme.progressRing(0.0, ThemeColors.currentTheme().accent, 28.dp, Modifier)
        }
    } else {
        content()
    }
}

/** A dialog sheet shown while [visible]. */
@Composable
fun sheetDialog(visible: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    if (!visible) return
    Dialog(onDismissRequest = onDismiss) {
        Box(Ui.card(Modifier.fillMaxWidth())) { content() }
    }
}

@Composable
fun bottomSheet(visible: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) = sheetDialog(visible, onDismiss, content)

/** One entry of an action menu. */
class MenuAction(val title: String, val icon: ImageVector, val enabled: Boolean = true, val onClick: () -> Unit)

/** A menu of [items] under [title]; choosing one closes it. */
@Composable
fun actionMenu(visible: Boolean, onDismiss: () -> Unit, title: String, items: List<MenuAction>) {
    sheetDialog(visible, onDismiss) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.styledText(title, 13, ThemeColors.currentTheme().accent, true)
            for (item in items) {
                Theme.card(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = item.enabled,
                    title = item.title,
                    onClick = {
                        onDismiss()
                        item.onClick()
                    },
                    leading = { Theme.icon(item.icon, ThemeColors.currentTheme().accent, 18.dp) },
                )
            }
        }
    }
}

/** Icons of the profile screens. */
object AppIcons {
    val avatar: ImageVector get() = Icons.Filled.AccountCircle
    val cheating: ImageVector get() = Icons.Filled.Gavel
    val hide: ImageVector get() = Icons.Filled.VisibilityOff
    val account: ImageVector get() = Icons.Filled.AccountCircle
    val addSpot: ImageVector get() = Icons.Filled.AddLocationAlt
}

/** Opens a report sheet ([state]) once the player is signed in. */
fun openReportDialog(state: MutableState<Boolean>, game: GameViewModel) {
    if (game.getPlayer() == null) {
        game.recordPlace(LocalizedText.localize("Сначала войди", "Sign in first"), ThemeColors.currentTheme().warning, 2200L)
        return
    }
    state.value = true
}

/** A queue count in a box. */
@Composable
fun queueCountIcon(count: Int) {
    Box(
        Modifier.defaultMinSize(28.dp, 28.dp).border(1.dp, ThemeColors.currentTheme().accent, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(count.toString(), 12, ThemeColors.currentTheme().accent, true)
    }
}

/** A full-width bordered action with an icon. */
@Composable
fun outlinedAction(text: String, modifier: Modifier, icon: ImageVector, onClick: () -> Unit) =
    Theme.chip(text, modifier = modifier, leadingIcon = icon, onClick = onClick)

/** An icon button with a caption. */
@Composable
fun Theme.button(icon: ImageVector, text: String, onClick: () -> Unit) =
    chip(text, leadingIcon = icon, fontSize = 11, onClick = onClick)

/** The signed-in player's avatar at [size] dp. */
@Composable
fun playerAvatar(game: GameViewModel, size: Int) {
    val p = game.getPlayer()
    Theme.avatar(p?.avatarUrl, p?.faction, size.dp, p?.level, null, p?.nick ?: p?.name)
}

/** A medal's shape in its tier colour. */
@Composable
fun medalIcon(medal: MedalInfo) {
    Box(Modifier.size(18.dp, 20.dp).background(tierColor(medal.tier), medalShape))
}
