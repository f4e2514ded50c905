/*
 * Draws the player's own profile screen and another player's screen, plus the level-progress,
 * medal and stat widgets both share. renderProfileScreen stacks renderProfileHeader with the
 * stats, air and medal sections. The header calls renderLevelInfo, which draws the bar through
 * renderLevelProgress. renderPlayerScreen loads a PublicPlayer for a PlayerRef: it shows
 * renderPlayerRow until the data arrives and renderPlayerCard after, and links a report-or-hide
 * menu to sheet dialogs. UI state lives in remember-ed holders in the screen functions and is
 * passed by reference to helpers that read or write it. Each text is picked between a Russian and
 * an English string with LocalizedText.localize.
 */
@file:JvmName("ProfileScreens")

package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.abs

/**
 * Builds a GenericShape path by handing the path receiver, the size and the layout direction to
 * medalShapeOutline. renderLevelInfo uses it to paint its small 9 by 10 dp requirement icons.
 */
public val medalShape: Shape = GenericShape { size, direction -> medalShapeOutline(this, size, direction) }

/**
 * Ten stat identifiers in a fixed order, exposed as a public read-only list.
 */
public val statKeys: List<String> = listOf(
    "captures",
    "unique_visited",
    "hacks",
    "res_deployed",
    "links_created",
    "fields_created",
    "mu_total",
    "walk_km",
    "guardian_days",
    "days_played",
)

/**
 * Draws a panel describing a bot player, with a title line and a description, tinted by the
 * player's faction accent. The empty semantics block with mergeDescendants makes screen readers
 * announce both texts as one item.
 */
@Composable
public fun drawSideHeader(player: PublicPlayer) {
    val accent: Color = Theme.accentColor(player.faction)
    Column(
        modifier = Theme.panel(accent, Modifier.fillMaxWidth())
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Theme.styledText(LocalizedText.localize("⚙ АВТОМАТОН", "⚙ AUTOMATON"), 13, accent, bold = true)
        Theme.styledText(
            LocalizedText.localize(
                "Заводная программа своей стороны. Зажигает лампы и тянет короткие связи в своём квартале, пока людей рядом мало. Самого игрока не трогает никогда.",
                "A wind-up bot for its side. It lights lamps and runs short links in its own block when few people are around. It never touches players.",
            ),
            12,
            ThemeColors.currentTheme().text,
        )
    }
}

/**
 * Creates the search query, the expanded flag and the selected-medal holders at this level, so
 * they survive recomposition of the inner content. It passes them, the navigator, a coroutine
 * scope and count on to achievementSectionContent, inside a box accented with the theme's positive
 * color.
 */
@Composable
public fun renderAchievementSection(game: GameViewModel, count: Int) {
    val navigate = LocalNavigator.current
    val scope = rememberCoroutineScope()
    // Starts empty on first composition. It is not keyed, so it keeps its text for as long as this
    // call stays in the composition.
    val query = remember { mutableStateOf("") }
    val expanded = remember { mutableStateOf(false) }
    val selectedMedal = remember { mutableStateOf<MedalInfo?>(null) }
    accentBox(ThemeColors.currentTheme().positive) {
        achievementSectionContent(query, expanded, selectedMedal, navigate, scope, game, count)
    }
}

/**
 * Draws the toggle for posting level-ups and medals "on air", followed by a status or hint line.
 */
@Composable
public fun renderAirSettings(game: GameViewModel) {
    val scope = rememberCoroutineScope()
    // Null means nothing has been set locally yet. saveShowOnAir receives this holder and
    // airStatus, and whatever it writes to them takes priority over the profile value and replaces
    // the hint text.
    val showOnAirOverride = remember { mutableStateOf<Boolean?>(null) }
    val airStatus = remember { mutableStateOf<String?>(null) }
    Column(
        modifier = Theme.panel(Modifier.fillMaxWidth()),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Resolves the switch state as the local override first, then the current profile's flag,
        // then true when there is no profile yet.
        val showOnAir: Boolean = showOnAirOverride.value ?: game.currentProfile()?.showOnAir ?: true
        switchRow(
            LocalizedText.localize("ПОКАЗЫВАТЬ МОИ ДОСТИЖЕНИЯ В ЭФИРЕ", "SHOW MY ACHIEVEMENTS ON AIR"),
            showOnAir,
            { checked: Boolean -> saveShowOnAir(scope, showOnAirOverride, airStatus, game, checked) },
            textSize = 11,
        )
        val status = airStatus.value
        // Shows the status in the positive color once one exists; otherwise shows the default hint
        // in the secondary text color.
        Theme.styledText(
            status ?: LocalizedText.localize(
                "Новый уровень и медали — строкой в «Эфире района» у точки, где получены.",
                "New levels and medals show up on air near the spot where you got them.",
            ),
            12,
            if (airStatus.value == null) ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().positive,
        )
    }
}

/**
 * Draws an animated bar for progress within the current level. Progress is (xp - start) /
 * (nextLevelXp - start), clamped to 0..1.
 */
@Composable
public fun renderLevelProgress(
    level: Int,
    xp: Int,
    nextLevelXp: Int?,
    levelStartXp: Int?,
    color: Color,
    height: Dp,
    modifier: Modifier,
) {
    // With no next-level threshold, for example at the top level, the bar is drawn full (1.0).
    val progress: Float = (if (nextLevelXp == null) {
        1.0
    } else {
        // The given start is used only when it lies in 0..xp and below nextLevelXp. Otherwise the
        // start comes from the cached threshold table.
        val start: Int = if (levelStartXp != null && levelStartXp in 0..xp && levelStartXp < nextLevelXp) {
            levelStartXp
        } else {
            // Clamps level into 1..16 before the lookup. Level 1, and anything below it, clamps to
            // 1 and uses start 0.
            var previousLevel = level.coerceIn(1, 16)
            if (previousLevel <= 1) {
                0
            } else {
                // Level thresholds cached as {"level": xp}
                val json: JSONObject? = runCatching {
                    // A missing preference parses as "{}" and yields an empty table. Malformed
                    // JSON throws inside runCatching, becomes null, and also yields an empty
                    // table, so start falls back to 0.
                    JSONObject(appPreferences().getString("levels.next_ap", null) ?: "{}")
                }.getOrNull()
                val thresholds: Map<Int, Int> = if (json == null) {
                    emptyMap()
                } else {
                    val map = HashMap<Int, Int>()
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Keys that are not integers are skipped. Values for which
                        // JsonUtils.optFiniteDouble returns null are skipped too.
                        val keyLevel = key.toIntOrNull()
                        if (keyLevel != null) {
                            val number = JsonUtils.optFiniteDouble(key, json)
                            if (number != null) {
                                // toInt truncates toward zero, so a stored 1500.9 becomes 1500.
                                map[keyLevel] = number.toInt()
                            }
                        }
                    }
                    map
                }
                // Looks up the threshold stored under the level below the clamped one. For level
                // 5, key "4" is used.
                previousLevel--
                val threshold = thresholds[previousLevel]
                if (threshold != null) {
                    // Discards a threshold above the current xp, or at or above the next level's
                    // xp, because either would push the ratio out of range. Both cases use 0.
                    if (threshold > xp || threshold >= nextLevelXp) 0 else threshold
                } else {
                    0
                }
            }
        }
        // The divisor is at least 1, so start == nextLevelXp cannot divide by zero. Example: xp
        // 1200, start 1000, next 2000 gives 200 / 1000 = 0.2.
        val ratio = (xp - start).toDouble() / maxOf(1, nextLevelXp - start)
        // A NaN or infinite ratio fails this comparison and yields 0. A finite ratio is clamped
        // into 0..1, so xp 2500 against next 2000 shows 1.0.
        if (abs(ratio) <= Double.MAX_VALUE) ratio.coerceIn(0.0, 1.0) else 0.0
    }).toFloat()
    // The initial value is taken only on first composition. Later progress values reach the bar
    // only through animateLevelProgress.
    val animated = remember { Animatable(progress) }
    // A plain one-element array holds the level remembered across recompositions. Writing to it
    // does not trigger recomposition, unlike a state holder.
    val shownLevel = remember { intArrayOf(level) }
    observeMotionSettings()
    // Restarts whenever the level or any xp input changes; the previous animation coroutine is
    // cancelled first. The progress captured at launch is the target handed to
    // animateLevelProgress.
    LaunchedEffect(level, xp, nextLevelXp, levelStartXp) {
        animateLevelProgress(level, nextLevelXp, shownLevel, animated, progress)
    }
    Theme.progressBar(animated.value, color, height, modifier)
}

/**
 * Draws one medal line in its tier color, inside Theme.fontScaleCap with PlaybackSpeed.LINE as the
 * cap argument.
 */
@Composable
public fun renderMedalLine(medal: MedalInfo) {
    val color: Color = tierColor(medal.tier)
    Theme.fontScaleCap(PlaybackSpeed.LINE) {
        medalLineContent(medal, color)
    }
}

/**
 * Lays medals out as a titled grid of three tiles per row. Clicking a tile passes that medal to
 * onOpen.
 */
@Composable
public fun renderMedalsGrid(medals: List<MedalInfo>, onOpen: (MedalInfo) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Theme.dividerWithLabel(LocalizedText.localize("МЕДАЛИ", "MEDALS"))
        // chunked(3) splits seven medals into rows of 3, 3 and 1. An empty list draws only the
        // divider.
        for (chunk in medals.chunked(3)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (medal in chunk) {
                    Theme.card(
                        modifier = Modifier.weight(1f),
                        title = Strings.medalTitle(medal),
                        onClick = { onOpen(medal) },
                        leading = { medalIcon(medal) },
                    )
                }
                // Pad the last row so tiles keep the same width
                val empty: Int = 3 - chunk.size
                // In the example's last row, 3 - 1 = 2 weighted spacers are added.
                for (i in 0 until empty) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** [renderMedalTile] under the name its restart lambda calls it by. */
@Composable
public fun MedalCard(medal: MedalInfo, map: Map<String, Any>, selected: Boolean) = renderMedalTile(medal, map, selected)

/**
 * Wraps medalTileContent in a tier-colored box. Tier 0 or below uses the theme accent for the
 * border, while the content still receives the tier color.
 */
@Composable
public fun renderMedalTile(medal: MedalInfo, map: Map<String, Any>, selected: Boolean) {
    val navigate = LocalNavigator.current
    val tier: Int = medal.tier
    val accent: Color = tierColor(tier)
    accentBox(if (tier > 0) accent else ThemeColors.currentTheme().accent) {
        medalTileContent(medal, map, selected, accent, navigate)
    }
}

/**
 * Shows the level progress bar and one status line about reaching the next level. When
 * requirements exist, it also shows a row of medal requirements with have/need counts.
 */
@Composable
@JvmName("renderLevelInfo")
public fun renderLevelInfo(
    level: Int,
    xp: Int,
    next: NextLevel?,
    nextLevelXp: Int?,
    levelStartXp: Int?,
    color: Color,
) {
    val medals: List<MedalRequirement> = next?.medals ?: emptyList()
    // A medal counts as missing when the server's missing value is above 0. Without that value,
    // need - have must be positive, so have 1 and need 3 give 2.
    val missingMedals: List<MedalRequirement> = medals.filter {
        (it.missing ?: maxOf(0, it.need - it.have)) > 0
    }
    // Prefers the server's remaining xp. Otherwise computes nextLevelXp - xp, floored at 0, or
    // null when no threshold is known.
    val xpLeft: Int? = next?.xpRemaining ?: if (nextLevelXp != null) maxOf(0, nextLevelXp - xp) else null
    // Without next-level data, assumes the next level is level + 1.
    val nextLevelNumber: Int = if (next != null) next.level else level + 1
    val muted: Color = ThemeColors.currentTheme().textSecondary
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        renderLevelProgress(level, xp, nextLevelXp, levelStartXp, color, 5.dp, Modifier.fillMaxWidth())
        // Checked in order: no next-level data at all, xp still lacking, marked ready, medals
        // lacking, else zero remaining. Only the first matching message is drawn.
        if (nextLevelXp == null && next == null) {
            // Level 16 or above with no next data reads as top level, in bold with the accent
            // color. Below that, only the xp total is shown.
            val top: Boolean = level >= 16
            Theme.styledText(
                if (top) LocalizedText.localize("МАКСИМАЛЬНЫЙ УРОВЕНЬ", "TOP LEVEL") else LocalizedText.localize("ОПЫТ ", "XP ") + xp,
                12,
                if (top) color else muted,
                bold = top,
            )
        } else if (xpLeft != null && xpLeft > 0) {
            // Shown when xp is still lacking, for example "300 XP to" followed by the level name.
            Theme.styledText(
                LocalizedText.localize(
                    "до " + Strings.levelName(nextLevelNumber) + ": " + xpLeft + " опыта",
                    xpLeft.toString() + " XP to " + Strings.levelName(nextLevelNumber),
                ),
                12,
                muted,
            )
        } else if (next != null && next.ready == true) {
            // Reached only when no xp is lacking and the server marks the next level as ready.
            Theme.styledText(
                LocalizedText.localize(
                    "$nextLevelNumber уровень — уже скоро: всё собрано",
                    "Level $nextLevelNumber is close: you've got everything",
                ),
                12,
                color,
                bold = true,
            )
        } else if (missingMedals.isNotEmpty()) {
            // Reached when xp suffices but at least one medal requirement is short. Lists the
            // names of every short medal, separated by commas.
            val russian: String = "Опыта хватает. Для " + Strings.levelName(nextLevelNumber) + " нужны медали: "
            Theme.styledText(
                LocalizedText.localize(
                    russian,
                    "You have enough XP. To reach " + Strings.levelName(nextLevelNumber) + ", you need medals: ",
                ) + missingMedals.joinToString(", ") { Strings.medalName(it.id) },
                12,
                ThemeColors.currentTheme().positive,
                bold = true,
            )
        } else {
            // Fallback when xp suffices, nothing is lacking, and the level is not marked ready.
            Theme.styledText(
                LocalizedText.localize("до следующего уровня: 0 опыта", "0 XP to the next level"),
                12,
                muted,
            )
        }
        if (medals.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (requirement in medals) {
                    val have: Int = requirement.have
                    val need: Int = requirement.need
                    // Repeats the missing test per requirement. It dims the icon to alpha 0.25 and
                    // bolds the text in the positive color when short.
                    val lacking: Boolean = (requirement.missing ?: maxOf(0, need - have)) > 0
                    // clearAndSetSemantics replaces the children's semantics, so screen readers
                    // announce only the medal name, not the count.
                    Row(
                        modifier = Modifier.clearAndSetSemantics {
                            contentDescription = Strings.medalName(requirement.id)
                        },
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val id: String = requirement.id
                        // The icon color comes from the tier that Strings.medalTier gives for the
                        // id, not from a tier field on the requirement.
                        Box(
                            Modifier.size(9.dp, 10.dp).background(
                                tierColor(Strings.medalTier(id)).copy(alpha = if (lacking) 0.25f else 0.8f),
                                medalShape,
                            ),
                        )
                        // minOf caps the shown count at need, so have 5 and need 3 reads "3/3".
                        Theme.styledText(
                            Strings.medalName(id) + " " + minOf(have, need) + "/" + need,
                            12,
                            if (lacking) ThemeColors.currentTheme().positive else muted,
                            bold = lacking,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the loaded player's card: avatar, title, faction, history and score. It offers a report
 * button unless the player is the viewer or a bot.
 */
@Composable
public fun renderPlayerCard(
    game: GameViewModel,
    player: PublicPlayer,
    fallbackName: String?,
    busy: Boolean,
    hidden: Boolean,
    onReport: () -> Unit,
) {
    val faction: String? = player.faction
    val accent: Color = Theme.accentColor(faction)
    val muted: Color = ThemeColors.currentTheme().textSecondary
    // Nullable: only an explicit true is treated as a bot, and null behaves like a human player
    // below.
    val isBot: Boolean? = player.isBot
    Column(
        modifier = Theme.panel(accent, Modifier.fillMaxWidth()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val name: String? = player.name
            val callSign: String? = player.callSign
            // A hidden player gets no avatar URL and no name, so nothing identifying is drawn.
            // Level defaults to 1.
            Theme.avatar(
                if (hidden) null else player.avatarUrl,
                player.faction,
                72.dp,
                player.level ?: 1,
                name = if (hidden) null else callSign ?: name ?: fallbackName,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name falls back from call sign to name to fallbackName, then to a dash.
                    // Bots get a gear prefix.
                    val title: String = if (hidden) {
                        Strings.hiddenPlayerName()
                    } else {
                        (if (isBot == true) "⚙ " else "") + (callSign ?: name ?: fallbackName ?: "—")
                    }
                    Theme.styledText(
                        title,
                        17,
                        if (hidden) muted else accent,
                        bold = true,
                        modifier = Modifier.weight(1f, fill = false).semantics { heading() },
                        maxLines = 1,
                    )
                    // The badge chip is shown only for visible players.
                    if (!hidden) {
                        badgeChip(player.badgeCount, 12)
                    }
                }
                Theme.styledText(Strings.factionName(faction), 12, muted)
                // The switched-sides warning applies to non-bots only.
                if (player.switchedSides && isBot != true) {
                    Theme.styledText(
                        LocalizedText.localize("СТОРОНА СМЕНЕНА", "SWITCHED SIDES"),
                        11,
                        ThemeColors.currentTheme().warning,
                        bold = true,
                    )
                }
                if (!hidden && isBot != true) {
                    // Former names whose until time, in epoch seconds, is still in the future are
                    // listed. Entries with no until time never drop out.
                    val now: Double = System.currentTimeMillis() / 1000.0
                    val formerNames: List<String> = player.formerNames
                        .filter { (it.until ?: Double.MAX_VALUE) > now }
                        .map { it.name }
                    if (formerNames.isNotEmpty()) {
                        val joined: String = formerNames.joinToString(", ")
                        Theme.styledText(
                            LocalizedText.localize("раньше: " + joined, "formerly: " + joined),
                            12,
                            muted,
                            maxLines = 2,
                        )
                    }
                }
                // Bots show neither score nor join date. A missing score shows as 0.
                if (isBot != true) {
                    Theme.styledText(Strings.scoreLabel(player.score ?: 0), 12, muted)
                }
                if (isBot != true) {
                    val joinedAt = player.joinedAt
                    if (joinedAt != null) {
                        val seconds: Double = joinedAt.toDouble()
                        // A join time of 0 or less is treated as unknown and not shown.
                        if (seconds > 0.0) {
                            Theme.styledText(
                                LocalizedText.localize("в игре с ", "playing since ") + Strings.formatDate(seconds),
                                12,
                                muted,
                            )
                        }
                    }
                }
            }
        }
        val profile: PublicProfile? = game.currentProfile()
        // With no own profile loaded, the report button always shows for non-bots. Otherwise it
        // shows only when the ids differ.
        if ((profile == null || player.id != profile.id) && isBot != true) {
            Theme.card(
                enabled = !busy,
                modifier = Modifier.height(44.dp),
                title = LocalizedText.localize("Пожаловаться или скрыть игрока", "Report or hide this player"),
                onClick = onReport,
                leading = { reportIcon(busy) },
            )
        }
    }
}

/**
 * Shows another player's screen and loads that player's data. It opens the report/hide menu and
 * its report dialogs from the card, and a medal detail dialog.
 */
@Composable
public fun renderPlayerScreen(game: GameViewModel, ref: PlayerRef) {
    val refId: Int = ref.id
    trackScreen("player")
    // Keyed on refId: opening a different player resets the loaded data, the error and the hidden
    // override. The other holders are not keyed and carry over.
    val player = remember(refId) { mutableStateOf<PublicPlayer?>(null) }
    val loadError = remember(refId) { mutableStateOf<String?>(null) }
    // A non-null value opens the medal sheet below, and closing the sheet resets it to null.
    val openedMedal = remember { mutableStateOf<MedalInfo?>(null) }
    val avatarReportOpen = remember { mutableStateOf(false) }
    val callSignReportOpen = remember { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    val cheatReportOpen = remember { mutableStateOf(false) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    val statusIsError = remember { mutableStateOf(false) }
    val reloadTick = remember { mutableIntStateOf(0) }
    val hiddenOverride = remember(refId) { mutableStateOf<Boolean?>(null) }
    val busy = remember { mutableStateOf(false) }
    // The hidden state resolves as the local override first, then the loaded player's flag, then
    // the flag carried by the ref.
    val hidden: Boolean = hiddenOverride.value ?: player.value?.hidden ?: ref.hidden
    val scope = rememberCoroutineScope()
    val onHiddenChange: (Boolean) -> Unit = { value ->
        setPlayerHidden(scope, busy, statusMessage, game, ref, statusIsError, hiddenOverride, reloadTick, value)
    }
    // Reloads on a new player or whenever reloadTick is incremented, for example by Retry.
    LaunchedEffect(refId, reloadTick.intValue) {
        loadPublicPlayer(game, loadError, ref, player)
    }
    Column(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background)) {
        screenHeader(LocalizedText.localize("ИГРОК", "PLAYER"))
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).navigationBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            val loaded: PublicPlayer? = player.value
            val error: String? = loadError.value
            if (loaded != null) {
                // Until data arrives, a placeholder row built from the ref is shown instead of the
                // full card.
                renderPlayerCard(game, loaded, ref.name, busy.value, hidden, { menuOpen.value = true })
            } else {
                renderPlayerRow(ref, hidden)
            }
            // The spinner shows only while there is neither data nor an error. Retry bumps
            // reloadTick, which relaunches the effect above.
            loadingContent(
                loading = loaded == null && error == null,
                spacing = 14.dp,
                onRetry = { reloadTick.intValue++ },
            ) {
                playerScreenBody(loaded, error, statusMessage, statusIsError, openedMedal, reloadTick)
            }
        }
    }
    // Opens whenever a medal is selected. Dismissing it clears the selection.
    sheetDialog(openedMedal.value != null, { openedMedal.value = null }) {
        medalDialogContent(openedMedal, player)
    }
    val current: PublicPlayer? = player.value
    // While hidden, the call-sign report stays enabled without checking content. Otherwise it
    // needs a non-blank call sign.
    val callSignReportable: Boolean = if (!hidden) {
        val callSign: String? = current?.callSign
        !(callSign == null || callSign.isBlank())
    } else {
        true
    }
    // When visible, the avatar report is enabled only for URLs containing "/media/avatar/". While
    // hidden it stays enabled.
    val avatarReportable: Boolean = if (!hidden) {
        val avatarUrl: String? = current?.avatarUrl
        avatarUrl != null && avatarUrl.contains("/media/avatar/")
    } else {
        true
    }
    // Four actions: call-sign, avatar and cheating reports, each opening its sheet through
    // openReportDialog, and a hide toggle.
    actionMenu(
        menuOpen.value,
        { menuOpen.value = false },
        LocalizedText.localize("ПОЖАЛОВАТЬСЯ ИЛИ СКРЫТЬ", "REPORT OR HIDE"),
        listOf(
            MenuAction(
                title = LocalizedText.localize("НА ПОЗЫВНОЙ", "CALL SIGN"),
                icon = Icons.Filled.TextFields,
                enabled = callSignReportable,
                onClick = { openReportDialog(callSignReportOpen, game) },
            ),
            MenuAction(
                title = LocalizedText.localize("НА АВАТАРКУ", "AVATAR"),
                icon = AppIcons.avatar,
                enabled = avatarReportable,
                onClick = { openReportDialog(avatarReportOpen, game) },
            ),
            MenuAction(
                title = LocalizedText.localize("НЕЧЕСТНАЯ ИГРА", "CHEATING"),
                icon = AppIcons.cheating,
                onClick = { openReportDialog(cheatReportOpen, game) },
            ),
            MenuAction(
                title = if (hidden) {
                    LocalizedText.localize("ПОКАЗАТЬ СНОВА", "SHOW AGAIN")
                } else {
                    LocalizedText.localize("СКРЫТЬ ИГРОКА", "HIDE PLAYER")
                },
                icon = if (hidden) Icons.Filled.Visibility else AppIcons.hide,
                onClick = { onHiddenChange(!hidden) },
            ),
        ),
    )
    sheetDialog(cheatReportOpen.value, { cheatReportOpen.value = false }) {
        cheatReportContent(game, ref)
    }
    sheetDialog(avatarReportOpen.value, { avatarReportOpen.value = false }) {
        avatarReportContent(game, ref, statusIsError, statusMessage)
    }
    sheetDialog(callSignReportOpen.value, { callSignReportOpen.value = false }) {
        callSignReportContent(game, ref, statusIsError, statusMessage)
    }
}

/**
 * Runs onLoaded in a coroutine on the view model's scope. It keeps running past this composition
 * and is cancelled when the view model is cleared.
 */
public fun loadPlayerAsync(game: GameViewModel, onLoaded: () -> Unit) {
    game.viewModelScope.launch {
        onLoaded()
    }
}

/**
 * Draws the own profile panel: avatar, name, badges, faction, xp bonus and level info. In full
 * mode it adds the account button and the avatar editor, then a moderator or "sovet" queue card.
 */
@Composable
public fun renderProfileHeader(game: GameViewModel, compact: Boolean) {
    val profile: PublicProfile? = game.currentProfile()
    val level: Int = profile?.level ?: 1
    val xp: Int = profile?.xp ?: 0
    // Next-level data comes from the profile first, then from the player stats.
    val nextLevel: NextLevel? = profile?.nextLevel ?: game.playerStats()?.nextLevel
    // The threshold prefers nextLevel.xpRequired, then profile.nextLevelXp.
    val nextLevelXp: Int? = nextLevel?.xpRequired ?: profile?.nextLevelXp
    val accent: Color = Theme.accentColor(profile?.faction)
    val muted: Color = ThemeColors.currentTheme().textSecondary
    Column(
        modifier = Theme.panel(accent, Modifier.fillMaxWidth()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            playerAvatar(game, 60)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses the call sign, then the profile name, then a dash when no profile is
                    // loaded.
                    val name: String = profile?.callSign ?: if (profile != null) profile.name else "—"
                    Theme.styledText(
                        name,
                        17,
                        accent,
                        bold = true,
                        modifier = Modifier.weight(1f, fill = false).semantics { heading() },
                        maxLines = 1,
                    )
                    badgeChip(profile?.badgeCount ?: 0, 14)
                }
                Theme.styledText(Strings.factionName(profile?.faction), 11, muted)
                // Shows the bonus only when its integer part is above 0. For example, 12.7 is
                // shown as "XP +12% on this round".
                val bonus = profile?.xpBonusPercent?.takeIf { it.toInt() > 0 }
                if (bonus != null) {
                    val percent: Int = bonus.toInt()
                    val prefix: String
                    val suffix: String
                    // The language is checked directly here, not through localize, because the
                    // number sits between prefix and suffix.
                    if (LanguageSettings.isEnglish()) {
                        prefix = "XP +"
                        suffix = "% on this round"
                    } else {
                        prefix = "Опыт +"
                        suffix = " % на этом круге"
                    }
                    Theme.styledText(prefix + percent + suffix, 11, ThemeColors.currentTheme().accent)
                }
            }
            // In compact mode the account button, the avatar editor and the picker are all left
            // out.
            if (!compact) {
                Theme.button(
                    AppIcons.account,
                    LocalizedText.localize("АККАУНТ", "ACCOUNT"),
                    onClick = { game.openAccount() },
                )
            }
        }
        renderLevelInfo(level, xp, nextLevel, nextLevelXp, profile?.levelStartXp, accent)
        if (!compact && game.getPlayer()?.avatarUrl != null) AvatarEditorScreen.AvatarEditor(game, 1f, androidx.compose.runtime.currentComposer, 0)
        // The own avatar's pick, crop and upload (NotifyPromptAvatarJoins).
        if (!compact) avatarPicker(game)
    }
    // The moderator check comes first, so a moderator whose role is also "sovet" sees only the
    // moderator queue card.
    if (game.isModerator()) {
        val queue: Int = profile?.moderationQueue ?: 0
        Theme.card(
            modifier = Modifier.fillMaxWidth(),
            title = LocalizedText.localize("Очередь модератора", "Moderator queue"),
            onClick = { openModerationQueue(game, compact) },
            leading = { queueCountIcon(queue) },
        )
    } else if (game.currentProfile()?.role == "sovet") {
        // A missing council or pending count shows 0.
        val pending: Int = profile?.council?.pending ?: 0
        Theme.card(
            modifier = Modifier.fillMaxWidth(),
            title = Strings.councilQueueLabel(pending),
            onClick = { openCouncilQueue(game, compact) },
            leading = { queueCountIcon(pending) },
        )
    }
}

/**
 * Draws the own profile screen: header, stats, air settings, medals, a suggest-spot action, stats
 * content and a footer. It also owns the medal dialog and the account sheet.
 */
@Composable
public fun renderProfileScreen(game: GameViewModel, compact: Boolean = false) {
    trackScreen("profile")
    val openedMedal = remember { mutableStateOf<MedalInfo?>(null) }
    val sheetOpen = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background)) {
        screenHeader(LocalizedText.localize("ПРОФИЛЬ", "PROFILE"))
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).navigationBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Sections appear top to bottom in this call order.
            renderProfileHeader(game, compact)
            profileStatsSection(game)
            renderAirSettings(game)
            profileMedalsSection(game)
            outlinedAction(
                LocalizedText.localize("ПРЕДЛОЖИТЬ ТОЧКУ", "SUGGEST A SPOT"),
                Modifier.fillMaxWidth(),
                AppIcons.addSpot,
                onClick = { game.openSuggestSpot() },
            )
            val stats: PlayerStats? = game.playerStats()
            // The spinner shows only when stats are missing and no refresh is running. Retry calls
            // game.refreshProfile.
            loadingContent(
                loading = stats == null && !game.refreshing.value,
                spacing = 14.dp,
                onRetry = { game.refreshProfile() },
            ) {
                profileStatsContent(stats, game, openedMedal)
            }
            profileFooter(game) { sheetOpen.value = true }
        }
    }
    sheetDialog(openedMedal.value != null, { openedMedal.value = null }) {
        profileMedalDialog(openedMedal, game)
    }
    // The footer's callback sets sheetOpen, and dismissing the sheet clears it.
    bottomSheet(sheetOpen.value, { sheetOpen.value = false }) {
        accountSheetContent(game, sheetOpen)
    }
}

/**
 * A placeholder row drawn from a PlayerRef alone, before the full player loads.
 */
@Composable
public fun renderPlayerRow(ref: PlayerRef, hidden: Boolean) {
    val accent: Color = Theme.accentColor(ref.faction)
    val muted: Color = ThemeColors.currentTheme().textSecondary
    Column(
        modifier = Theme.panel(accent, Modifier.fillMaxWidth()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val name: String? = ref.name
            // The avatar URL is always null here. Only the faction, the level (defaulting to 1)
            // and a visible name are used.
            Theme.avatar(
                null,
                ref.faction,
                72.dp,
                ref.level ?: 1,
                name = if (hidden) null else name,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                val title: String = if (hidden) Strings.hiddenPlayerName() else name ?: "—"
                Theme.styledText(
                    title,
                    17,
                    if (hidden) muted else accent,
                    bold = true,
                    modifier = Modifier.semantics { heading() },
                    maxLines = 1,
                )
                val faction: String? = ref.faction
                // Unlike the full card, the faction line is left out when the ref has no faction.
                if (faction != null) {
                    Theme.styledText(Strings.factionName(faction), 12, muted)
                }
            }
        }
    }
}

/**
 * One stat line with the label on the left and the formatted value on the right.
 */
@Composable
public fun renderStatRow(label: String, value: Double) {
    // Merging descendants makes screen readers read the label and the value as one item.
    Row(Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
        Theme.styledText(label, 11, ThemeColors.currentTheme().textSecondary, modifier = Modifier.weight(1f))
        Theme.styledText(Strings.formatNumber(value), 11, ThemeColors.currentTheme().accent, bold = true)
    }
}
