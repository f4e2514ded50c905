package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Joins for ReportContent: the spot rows, the spot panel and the "report spot" dialog.

/** The spot's side color (ARGB), as the map draws it. */
val Portal.color: Int get() = MapController.teamColor(faction)

/** An ARGB int as a Compose color. */
fun toComposeColor(argb: Int): Color = Color(argb)

/** The server's submit rules as last loaded (they carry the report reasons); null before the first load. */
object RemoteConfig {
    fun current(): SubLimits? = SubmitQueue.getStatus()
}

/** How a [Panel] frames its content. */
enum class CardStyle { LIST, PLAIN }

/** [content] in the app's panel frame: LIST a filled rounded card, PLAIN only padded. */
fun Panel(style: CardStyle, content: Function2<*, *, *>, composer: Composer, changed: Int) = composeWith(composer) {
    val base = Modifier.fillMaxWidth()
    val framed = if (style == CardStyle.LIST) base.background(ThemeColors.currentTheme().card, RoundedCornerShape(12.dp)).padding(12.dp) else base.padding(12.dp)
    Column(framed, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0)
    }
}

/** The details of a spot: its panel (name, level, owner, health). */
fun SpotDetails(model: GameViewModel, spot: Portal, composer: Composer, changed: Int) = composeWith(composer) {
    GameScreens.PortalPanel(model, spot)
}

/** One spot in a list: its name and how far it is; a tap calls [onClick]. */
fun SpotListRow(model: GameViewModel, spot: Portal, onClick: Function0<*>, composer: Composer, changed: Int) = composeWith(composer) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Theme.styledText(spot.name, 12, toComposeColor(spot.color), true, Modifier.weight(1f), 1)
        Theme.styledText(Messages.formatDistance(model.distanceTo(spot)), 10, ThemeColors.currentTheme().textSecondary)
    }
}

/** A spot card keyed by the spot: the list row in the panel frame, a tap opening nothing else. */
@Suppress("UNUSED_PARAMETER")
fun SpotCard(model: GameViewModel, spot: Portal, onClick: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
    Column(
        Modifier.fillMaxWidth().background(ThemeColors.currentTheme().card, RoundedCornerShape(12.dp))
            .let { if (onClick != null) it.clickable { onClick() } else it }.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Theme.styledText(spot.name, 13, toComposeColor(spot.color), true, maxLines = 2)
        Theme.styledText(Messages.formatDistance(model.distanceTo(spot)), 10, ThemeColors.currentTheme().textSecondary)
    }
}

/** Loads the submit rules (and with them the report reasons) when none are configured yet. */
class ReasonsLoader(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val configured: Map<*, *>?,
    private val model: GameViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (configured != null) return
        limitsSyncCoroutine(null, model)
    }
}

/** The label of a reason key: the configured text, or the key itself. */
class ReasonLabel(@Suppress("UNUSED_PARAMETER") kind: Int, private val reasons: Map<*, *>) : (Any?) -> String {
    override fun invoke(key: Any?): String = reasons[key] as? String ?: key.toString()
}

/** Closes the open panel (the report dialog). */
class ModelDismiss(@Suppress("UNUSED_PARAMETER") kind: Int, private val model: GameViewModel) : () -> Unit {
    override fun invoke() = model.dismissPanel()
}

/**
 * Sends the report on [spot]: /v1/portal/report {id, kind: reason, text}. Success closes the panel
 * and says thanks; a failure shows the error.
 */
class SubmitSpotReport(
    private val model: GameViewModel,
    private val spot: Portal,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (String, String) -> Unit {
    override suspend fun invoke(reason: String, text: String) {
        val error = accountCall(model, "portal/report") { RequestContinuation2(spot, text.trim(), reason)() }
        if (error == null) {
            model.recordPlace(LocalizedText.localize("Жалоба отправлена. Спасибо.", "Report sent. Thanks!"), ThemeColors.currentTheme().accent, 2200L)
            model.dismissPanel()
        } else {
            model.recordPlace(error, ThemeColors.currentTheme().warning, 3000L)
        }
    }
}

/** [LaunchedEffect] as the compiled callers pass it: the block is a suspend (CoroutineScope) -> Unit. */
fun LaunchedEffect(key1: Any?, block: Function2<*, *, *>, composer: Composer, changed: Int) = composeWith(composer) {
    @Suppress("UNCHECKED_CAST")
    val run = block as suspend (CoroutineScope) -> Unit
    LaunchedEffect(key1) { run(this) }
}

/**
 * A choice of one reason among [keys] (labels from [labelOf]) with a comment field: SEND runs
 * [onSubmit] (suspend (reason, text)), CANCEL [onDismiss]. [selected] and [comment] are the starting
 * values (null: none); [tag] names the form.
 */
@Suppress("UNUSED_PARAMETER")
fun ChoiceDialog(
    model: GameViewModel, title: String, onSubmit: Function3<*, *, *, *>, keys: List<String>, labelOf: Function1<*, *>,
    selected: String?, comment: String?, tag: String, onDismiss: Function0<*>, composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    @Suppress("UNCHECKED_CAST")
    val send = onSubmit as suspend (String, String) -> Unit
    val reason = remember { mutableStateOf(selected) }
    val text = remember { mutableStateOf(comment ?: "") }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(
        Modifier.fillMaxWidth().background(ThemeColors.currentTheme().card, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Theme.styledText(title, 14, ThemeColors.currentTheme().accent, true)
        for (key in keys) {
            Theme.chip((labelOf as (Any?) -> Any?)(key).toString(), selected = reason.value == key, modifier = Modifier.fillMaxWidth()) { reason.value = key }
        }
        BasicTextField(text.value, { text.value = it.take(500) }, Modifier.fillMaxWidth().padding(vertical = 4.dp), textStyle = TextStyle(color = ThemeColors.currentTheme().text))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("ОТМЕНА", "CANCEL"), modifier = Modifier.weight(1f)) { onDismiss.invoke() }
            Theme.chip(LocalizedText.localize("ОТПРАВИТЬ", "SEND"), enabled = reason.value != null && !busy.value, modifier = Modifier.weight(1f)) {
                val r = reason.value ?: return@chip
                busy.value = true
                scope.launch {
                    try { send(r, text.value) } finally { busy.value = false }
                }
            }
        }
    }
}
