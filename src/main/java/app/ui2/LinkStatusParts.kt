package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The name of a portal where it is the origin of a link. */
val Portal.origin: String get() = name

/** The icon of a link status line: the [tag] text in the positive colour. */
class TagIcon(private val tag: String, private val kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        Theme.styledText(tag, kind, ThemeColors.currentTheme().positive, true, maxLines = 1)
    }
}

/** The icon of a link status line: a dot in [color], [kind] dp wide. */
class ColorIcon(private val color: Color, private val kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        Box(Modifier.size(kind.dp).background(color, CircleShape))
    }
}

/** Starts the link check from [origin] to [source]; [allowLink] lets it run inside the cooldown. */
class LinkAction(
    private val scope: CoroutineScope,
    private val origin: Portal,
    private val allowLink: Boolean,
    private val source: KeyInfo,
    private val tag: String,
    private val state: GameViewModel,
) : () -> Unit {
    override fun invoke() {
        scope.launch { StampLinkChecker.verifyLinks(state, origin, listOf(source.portal_id), allowLink) }
    }
}

/** The line shown while a link check runs. */
fun LinkLoading(color: Color, composer: Composer, changed: Int) = composeWith(composer) {
    Theme.styledText(LocalizedText.localize("Проверяем связь…", "Checking the link…"), 12, color, maxLines = 1)
}

/** An icon and a text in [color]; bit 8 of [defaults] drops [modifier]. */
fun LinkLabel(icon: (Composer, Int) -> Any?, text: String, color: Color, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
    LinkLabel(icon, text, color, if ((defaults and 8) != 0) Modifier else modifier ?: Modifier)
}

@Composable
private fun LinkLabel(icon: (Composer, Int) -> Any?, text: String, color: Color, modifier: Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        icon(androidx.compose.runtime.currentComposer, 0)
        Theme.styledText(text, 12, color, maxLines = 2)
    }
}

/** The button that starts the link check. */
fun LinkButton(onClick: () -> Unit, composer: Composer, changed: Int) = composeWith(composer) {
    Theme.chip(LocalizedText.localize("Проверить связь", "Check the link"), onClick = onClick)
}
