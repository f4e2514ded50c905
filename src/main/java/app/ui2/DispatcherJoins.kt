@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.semantics.role
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription

// The names that the hand-written dispatcher lambdas call, joined to the library calls they stand for.

/** The marker a composer's slot holds before anything was remembered there ([Composer.Empty]). */
class ComposerEmpty private constructor() {
    companion object {
        @JvmField
        val a: Any = Composer.Empty

        /** The same marker, as Java callers name it. */
        @JvmField
        val INSTANCE: Any = Composer.Empty
    }
}

/** The setters of a layout node that is emitted by hand. */
internal object ComposeNodeSetters {
    @JvmField val b = ComposeUiNode.Constructor
    @JvmField val d = ComposeUiNode.SetModifier
    @JvmField val e = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val f = ComposeUiNode.SetMeasurePolicy
    @JvmField val g = ComposeUiNode.SetCompositeKeyHash
}

/** Calls of the composer that compiled composable code makes. */
object ComposeUpdater {
    /** The changed flags a restarted group hands on to its body. */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** Sets [value] on the current node through [block] when it differs from the remembered one. */
    @JvmStatic
    fun <T, V> Y(block: T.(V) -> Unit, value: V, composer: Composer) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}

/** The parts of a box emitted by hand: its modifier and measure policy. */
object BoxLayout {
    @JvmStatic
    fun c(modifier: Modifier, composer: Composer): Modifier = materializeModifier(composer, modifier)
}

/** [modifier] with its composed parts resolved in [composer], as a node emitted by hand takes it. */
fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

object BoxLayout2 {
    @JvmStatic
    fun e(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** An empty box with [modifier]. */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) = composeWith(composer) { Box(modifier) }
}

object Easing {
    /** Cubic ease-out: fast at the start, slowing to the end. */
    fun easeOut(t: Float): Float = IntegrityHelper.easeOutCubic(t.toDouble()).toFloat()
}

/** Labels shared by several screens. */
object UiStrings {
    fun retry(): String = LocalizedText.localize("Повторить", "Retry")

    fun cancel(): String = Strings.cancel()

    fun loadFailed(): String = LocalizedText.localize("Не удалось загрузить", "Could not load")

    fun filtersLabel(): String = LocalizedText.localize("Фильтры", "Filters")

    fun putAwayLabel(): String = LocalizedText.localize("Убрать", "Put away")

    /** The text before a level number. */
    fun levelLabel(prefix: String): String = prefix

    /** "<used> / <total> <word>". */
    fun quotaText(used: Int, total: Int, word: String): String = "$used / $total $word"

    /** The server's own label for [key] when it sent one, else the built-in one, else the key. */
    fun statLabel(key: String, labels: Map<*, *>?): String = labels?.get(key) as? String ?: Strings.statLabel(key) ?: key

    fun newInsertsCount(n: Int): String = LocalizedText.localize("Новых вкладышей: $n", "New inserts: $n")
}

/** The size of one card in a grid of three. */
class CardSizes(val width: Dp) {
    companion object {
        val edgePadding = 12.dp
        val gap = 8.dp
        val cardHeight = 96.dp
    }
}

// Palette slots under the names the dispatcher screens give them.
val Theme.ColorPalette.grey: androidx.compose.ui.graphics.Color get() = textSecondary
val Theme.ColorPalette.white: androidx.compose.ui.graphics.Color get() = text
val Theme.ColorPalette.surfaceLight: androidx.compose.ui.graphics.Color get() = surface
val Theme.ColorPalette.alertColor: androidx.compose.ui.graphics.Color get() = danger

/** A tinted vector icon, [size] in dp; the same as [Theme.icon]. */
@androidx.compose.runtime.Composable
fun AppIcon(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    color: androidx.compose.ui.graphics.Color,
    size: Number,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) = Theme.icon(icon, color, size.toFloat().dp, modifier, contentDescription)

/** The compiled call form of [AppIcon] for callers that hold a composer. */
fun AppIcon(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    color: androidx.compose.ui.graphics.Color,
    size: Dp,
    modifier: Modifier?,
    contentDescription: String?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = Theme.icon(icon, color, size, modifier, contentDescription, composer, changed, defaults)

val Theme.ColorPalette.colSecondary: androidx.compose.ui.graphics.Color get() = textSecondary

/** The banner tile's pictures under the names the screens read. */
val BannerTile.thumbUrl: String? get() = thumb_url
val BannerTile.imageUrl: String? get() = image_url

fun Strings.updateButtonLabel(): String = LocalizedText.localize("ОБНОВИТЬ", "UPDATE")

/** A text button of [height]; a [filled] one is drawn like a selected chip. */
@androidx.compose.runtime.Composable
fun Button(
    text: String,
    color: androidx.compose.ui.graphics.Color,
    filled: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    height: Dp = 44.dp,
    onClick: () -> Unit,
) = Theme.chip(text, color, selected = filled, enabled = enabled, modifier = modifier, minHeight = height, onClick = onClick)

/** A submission's card, in the compiled call form; the card is [GameScreens2.infoCard]. */
fun MissionCard2(card: MissionCard, composer: Composer, changed: Int) = composeWith(composer) { GameScreens2.infoCard(card) }

/** Section titles of the sign-in and confirmation panels. */
object Headings {
    @androidx.compose.runtime.Composable
    fun sectionTitle(text: String, color: androidx.compose.ui.graphics.Color = ThemeColors.currentTheme().textSecondary, bold: Boolean = true) =
        Theme.styledText(text, 11, color, bold, letterSpacing = 0.8f)

    /** The compiled call form; bit 2 of [defaults] takes the default color, [color] is packed ARGB. */
    fun sectionTitle(text: String, color: Long, bold: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        sectionTitle(
            text,
            if ((defaults and 2) != 0) ThemeColors.currentTheme().textSecondary else androidx.compose.ui.graphics.Color(color),
            bold || (defaults and 4) != 0,
        )
    }
}

/** The spinner of the waiting panels, in the compiled call form; every argument takes its default. */
object LoadingSpinner {
    fun spinner(size: Any?, color: Any?, stroke: Any?, modifier: Any?, composer: Composer, changed: Int, defaults: Int) =
        composeWith(composer) { app.ui2.spinner() }
}

/** Semantics blocks of small buttons: kind 0 marks the map credits button as a button. */
class SemanticsSetup(val kind: Int) : (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        receiver.role = androidx.compose.ui.semantics.Role.Button
    }
}

/** Click handlers that hand the click to a callback; kind 19 is the map credits button. */
class ClickActions(val kind: Int, val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}

/** The content of the map credits button: an info icon. */
object CreditsButtonContent {
    val icon: (Composer, Int) -> Any? = { composer, _ ->
        composeWith(composer) {
            Theme.icon(androidx.compose.material.icons.Icons.Outlined.Info, ThemeColors.currentTheme().textSecondary, 22.dp)
        }
    }
}

/** A text button: [Theme.chip] under the name the screens give it, in its compiled call form. */
fun ActionButton(
    text: String,
    color: androidx.compose.ui.graphics.Color,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier?,
    minHeight: Dp,
    fontSize: Int,
    leadingIcon: androidx.compose.ui.graphics.vector.ImageVector?,
    onClick: () -> Any?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = Theme.chip(text, color, selected, enabled, modifier, minHeight, fontSize, leadingIcon, onClick, composer, changed, defaults)

/** A text button of [height] with an optional leading [icon]. */
@androidx.compose.runtime.Composable
fun ActionButton(
    text: String,
    color: androidx.compose.ui.graphics.Color,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    height: Dp = 44.dp,
    icon: androidx.compose.ui.graphics.vector.ImageVector? = null,
    onClick: () -> Unit,
) = Theme.chip(text, color, enabled = enabled, modifier = modifier, minHeight = height, leadingIcon = icon, onClick = onClick)

/** A pressable box around [content]; [label] is read out as the click action. */
@androidx.compose.runtime.Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    label: String? = null,
    onClick: () -> Unit,
    content: (Composer, Int) -> Any?,
) = Theme.pressableBox(true, modifier, label, true, onClick, content, androidx.compose.runtime.currentComposer, 0, 0)

/** Seconds left until [this] spot may be recorded over again; see [Portal.Companion.secondsUntilRewrite]. */
fun Portal.secondsUntilRewrite(): Double = Portal.secondsUntilRewrite(this)

/** Durations and plural forms for the dispatcher messages. */
object TextFormat {
    /** A wait of [seconds], e.g. "1m 30s". */
    fun formatDuration(seconds: Double): String = Strings.formatDuration(seconds * 1000)

    fun plural(count: Int, one: String, few: String, many: String): String = Strings.pluralForm(count, one, few, many)

    /** Appends [value] and [suffix] to a toString under way and returns the text. */
    @JvmStatic
    fun finish(builder: StringBuilder, value: Int, suffix: String): String = builder.append(value).append(suffix).toString()
}

/** Opens the system settings page of this app's notifications. */
fun openNotificationSettings(activity: android.app.Activity) {
    val intent = android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName)
    activity.startActivity(intent)
}

/** The loader animations of the waiting panels. */
enum class LoaderStyle { Loading, Processing }

/** The loader animation of [style]: the accent spinner. */
@androidx.compose.runtime.Composable
fun AnimationView(style: LoaderStyle) = spinner(28.dp)

/** A borderless text button; [bold] for the main action of a row. */
@androidx.compose.runtime.Composable
fun GameTextButton(text: String, color: androidx.compose.ui.graphics.Color, bold: Boolean = false, onClick: () -> Unit) =
    Theme.pressableBox(onClickLabel = text, onClick = onClick) {
        Theme.styledText(text, 13, color, bold, androidx.compose.ui.Modifier.padding(horizontal = 8.dp, vertical = 6.dp))
    }

/** [GameTextButton] with the color as packed ARGB. */
@androidx.compose.runtime.Composable
fun GameTextButton(text: String, color: Long, bold: Boolean = false, onClick: () -> Unit) =
    GameTextButton(text, androidx.compose.ui.graphics.Color(color), bold, onClick)

/** An icon button read out as [label]. */
@androidx.compose.runtime.Composable
fun IconTextButton(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) =
    Theme.pressableBox(modifier = Modifier.size(44.dp), onClickLabel = label, onClick = onClick) {
        Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
            Theme.icon(icon, color, 22.dp, contentDescription = label)
        }
    }

/** A command's name on a chip; a command that another one in the list cancels is dimmed. */
@androidx.compose.runtime.Composable
fun CommandChip(name: String, cancelled: Boolean) {
    val colors = ThemeColors.currentTheme()
    Box(
        Modifier.background(colors.highlight, androidx.compose.foundation.shape.RoundedCornerShape(15.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(name, 12, if (cancelled) colors.textSecondary else colors.accent, true, if (cancelled) Modifier.alpha(0.5f) else Modifier)
    }
}

/** The color of screen titles and their header buttons. */
val Theme.ColorPalette.title: androidx.compose.ui.graphics.Color get() = text

/** A framed button around [content] that screen readers read as [contentDescription]. */
@androidx.compose.runtime.Composable
fun GameButton(
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    val color = if (enabled) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary
    androidx.compose.foundation.layout.Row(
        modifier.defaultMinSize(minHeight = 40.dp)
            .border(1.dp, color, androidx.compose.foundation.shape.RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .semantics(mergeDescendants = true) { this.contentDescription = contentDescription }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        content = content,
    )
}
