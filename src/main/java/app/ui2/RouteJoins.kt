package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A step of a mission as the route screen reads it. */
val MissionStep.place: MissionPoint? get() = portal
val MissionStep.visited: Boolean? get() = done
/** In an ordered route only the next step may be taken. */
val MissionStep.unlocked: Boolean? get() = next

/** The route texts. */
object MessageHistory {
    /** "5 spots · 1.2 km · 3 passed". */
    fun routeSummary(route: MissionCard): String {
        val parts = ArrayList<String>()
        parts += LocalizedText.localize("точек: ${route.stepsCount}", "${route.stepsCount} spots")
        route.dist_m?.let { d ->
            parts += if (d >= 1000) String.format(java.util.Locale.ROOT, "%.1f km", d / 1000) .let { LocalizedText.localize(it.replace("km", "км"), it) }
            else LocalizedText.localize("${d.toInt()} м", "${d.toInt()} m")
        }
        route.completions?.takeIf { it > 0 }?.let { parts += LocalizedText.localize("прошли: $it", "$it passed") }
        return parts.joinToString(" · ")
    }

    fun helpText(): String = LocalizedText.localize(
        "Дойди до точки маршрута и хакни её — шаг засчитается.",
        "Walk to a spot of the route and hack it to pass the step.",
    )
}

/** The route's picture, dimmed once the route is done; its first letter while there is none. */
@Composable
fun RouteCover(url: String?, title: String, size: Int, done: Boolean) {
    val colors = ThemeColors.currentTheme()
    Box(
        Modifier.size(size.dp).clip(RoundedCornerShape(8.dp)).background(colors.surface).alpha(if (done) 0.5f else 1f),
        contentAlignment = Alignment.Center,
    ) {
        if (url != null) Theme.ImageLoader(url, Modifier.fillMaxSize())
        else Theme.styledText(title.take(1).uppercase(), size / 3, colors.accent, true)
    }
}

/** The author line of a route. */
@Composable
fun ShowTopBar(vm: GameViewModel, authorId: Int?, authorName: String, authorLabel: String) {
    Theme.styledText(authorLabel, 11, ThemeColors.currentTheme().textSecondary, false, Modifier, 1)
}

/** A bar filled to [fraction] (0..1) in [color]. */
@Composable
fun GameProgressBar(fraction: Double, color: Color, height: Dp, modifier: Modifier) {
    Box(modifier.height(height).clip(RoundedCornerShape(height / 2)).background(color.copy(alpha = 0.2f))) {
        Box(Modifier.fillMaxHeight().fillMaxWidth(fraction.toFloat().coerceIn(0f, 1f)).background(color))
    }
}

/** A framed button: [text] and then [content] in one row. */
@Composable
fun GameButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = ThemeColors.currentTheme()
    val color = if (enabled) colors.accent else colors.textSecondary
    Row(
        modifier.defaultMinSize(minHeight = 40.dp).border(1.dp, color, RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    ) {
        Theme.styledText(text, 12, color, true)
        content()
    }
}

fun Modifier.gameCard(): Modifier = with(Theme) { this@gameCard.panel() }

@Composable
fun SectionTitle(text: String) = Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary, true)

/** A spot of a route: its name, and a tick once visited; a spot that can be taken opens on tap. */
@Composable
fun SpotRow(route: MissionCard, spot: MissionStep, onSelect: (MissionPoint) -> Unit) {
    val colors = ThemeColors.currentTheme()
    val place = spot.place
    val open = spot.unlocked == true || route.ordered != true
    Row(
        Modifier.fillMaxWidth().clickable(enabled = place != null && open) { place?.let(onSelect) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Theme.styledText("${spot.idx + 1}.", 12, colors.textSecondary)
        Theme.styledText(
            place?.name ?: LocalizedText.localize("Точка скрыта", "Hidden spot"), 12,
            if (spot.visited == true) colors.accent else if (open) colors.text else colors.textSecondary, false, Modifier.weight(1f), 1,
        )
        if (spot.visited == true) Theme.styledText("✓", 12, colors.accent, true)
    }
}

/** Opens the card of the spot [place] when the map holds it. */
fun GameViewModel.showPlace(place: MissionPoint) {
    tiles.firstOrNull { it.id == place.pointId }?.let { setPortalCard(it) }
}

fun Strings.spotSummaryLabel(route: MissionCard): String = MessageHistory.routeSummary(route)

/** "done", "in progress" or "new". */
fun Strings.statusLabel(route: MissionCard): String = when {
    route.isDone -> LocalizedText.localize("пройден", "done")
    route.isActive -> LocalizedText.localize("в пути", "in progress")
    else -> LocalizedText.localize("новый", "new")
}

/** Opens the route of a row: [state] gets [mission]. */
class RouteRowAction(private val mission: MissionCard, private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = mission
    }
}

/** The content of a route row: its cover, title and progress. */
class RouteRowContent(private val kind: Int, private val mission: MissionCard) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        val colors = ThemeColors.currentTheme()
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            RouteCover(mission.cover ?: mission.coverFallback, mission.displayTitle(), 44, mission.isDone)
            androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                Theme.styledText(mission.displayTitle(), 13, colors.text, true, Modifier, 1)
                Theme.styledText(MessageHistory.routeSummary(mission), 11, colors.textSecondary, false, Modifier, 1)
            }
            Theme.styledText(Strings.statusLabel(mission), 11, if (mission.isDone) colors.accent else colors.textSecondary)
        }
    }
}

/**
 * A list row in its compiled call form: [content] in a framed, clickable row; [label] is what
 * screen readers say for it.
 */
fun ListRow(selected: Boolean, modifier: Modifier?, label: String, disabled: Boolean, onClick: () -> Unit, content: Any, composer: Composer, changed: Int, defaults: Int) =
    composeWith(composer) {
        val colors = ThemeColors.currentTheme()
        Box(
            (modifier ?: Modifier).border(1.dp, if (selected) colors.accent else colors.textSecondary.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
                .clickable(enabled = !disabled, onClick = onClick).semantics { contentDescription = label }.padding(8.dp),
        ) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(currentComposer, 0)
        }
    }

/** A pill button: [Theme.chip] in its compiled call form. */
fun PillButton(text: String, color: Color, selected: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Float, fontSize: Int, leadingIcon: androidx.compose.ui.graphics.vector.ImageVector?, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) =
    Theme.chip(text, color, selected, enabled, modifier, minHeight, fontSize, leadingIcon, onClick, composer, changed, defaults)

/**
 * Starts the route [routeId] (/v1/missions/start) and reloads the missions nearby; null when it
 * started, else the text of the failure, which the route screen shows in place of its countdown.
 */
suspend fun GameViewModel.quizStartAction(routeId: Int): String? = try {
    retryOnScreenCall({ ApiClient.request("/v1/missions/start", org.json.JSONObject().put("mission_id", routeId)) })
    loadNearMissions(false)
    null
} catch (e: java.util.concurrent.CancellationException) {
    throw e
} catch (e: Exception) {
    describeError(e)
}
