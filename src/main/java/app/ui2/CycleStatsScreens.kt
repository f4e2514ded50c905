/*
 * Draws the turn and cycle status UI. It has compact cards that open the cycle screen, and a full
 * cycle screen that stacks a countdown gauge, a row of turn cells, per-turn limit bars and
 * hack-streak marks. Every view reads a TurnState, and limits and the streak come from CycleStore.
 * showProgressGauge is the shared drawing routine and places its reading dots with sectorAngle.
 * showCycleSection and showCycleScreen read CycleStore.refreshTick and call
 * ScreenParts.TickEverySecond, then pass that tick to rememberProgress, whose fading value becomes
 * the flash drawn inside the gauge.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

object CycleStatsScreens {

    /** A list of cycle stats (SearchLambda kind 1), in compiled form: turn cards, and labelled parts as lines. */
    @JvmStatic
    fun CycleStatsList(items: List<*>, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (item in items) {
                // The renderer is chosen by runtime type. A TurnState becomes a full cycle card. A
                // Pair becomes one text part that is bold only when second is exactly true, so
                // null or a non-Boolean second stays plain. Anything else is shown through
                // toString() in secondary colour.
                when (item) {
                    is TurnState -> showCycleCard(item)
                    is Pair<*, *> -> showLabeledValues(listOf(item.first.toString() to (item.second == true)))
                    else -> Theme.styledText(item.toString(), 12, ThemeColors.currentTheme().textSecondary)
                }
            }
        }
    }

    val PULSE_CURVE = androidx.compose.animation.core.CubicBezierEasing(0.2f, 0.7f, 0.2f, 1f)

    // Пояса России: при целом часовом смещении время показывается относительно МСК.
    val RUSSIAN_ZONES = setOf(
        "Europe/Kaliningrad", "Europe/Moscow", "Europe/Simferopol", "Europe/Kirov", "Europe/Volgograd",
        "Europe/Astrakhan", "Europe/Saratov", "Europe/Ulyanovsk", "Europe/Samara", "Asia/Yekaterinburg",
        "Asia/Omsk", "Asia/Novosibirsk", "Asia/Barnaul", "Asia/Tomsk", "Asia/Novokuznetsk",
        "Asia/Krasnoyarsk", "Asia/Irkutsk", "Asia/Chita", "Asia/Yakutsk", "Asia/Khandyga",
        "Asia/Vladivostok", "Asia/Ust-Nera", "Asia/Magadan", "Asia/Sakhalin", "Asia/Srednekolymsk",
        "Asia/Kamchatka", "Asia/Anadyr",
    )

    // Строка из частей; части с флагом true выделяются жирным.
    @Composable
    fun showLabeledValues(values: List<Pair<String, Boolean>>) {
        // Parts are joined with no separator, so callers put their own spaces inside the strings,
        // as the " · next in " part does in showUntilNextTurn.
        val text = buildAnnotatedString {
            for ((s, b) in values) {
                if (b) {
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(s) }
                } else {
                    append(s)
                }
            }
        }
        BasicText(text, style = Theme.textStyle(12, false).copy(color = ThemeColors.currentTheme().accent))
    }

    /**
     * A 24dp slot holding a tick for done or a dash otherwise. Only a highlighted mark gets a
     * ring, drawn at full alpha when done and half alpha when not.
     */
    @JvmStatic
    @Composable
    fun showTurnMark(done: Boolean, highlighted: Boolean) {
        val accent = ThemeColors.currentTheme().primary
        Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (highlighted) {
                Canvas(Modifier.fillMaxSize()) {
                    drawCircle(
                        color = accent,
                        alpha = if (done) 1f else 0.5f,
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
            }
            Theme.styledText(if (done) "✓" else "–", 12, if (!done) ThemeColors.currentTheme().textSecondary else accent, true)
        }
    }

    /**
     * Draws nothing while the store has no turn state. The status text serves both as the card
     * title and as the merged accessibility description, and the 28dp gauge has no label and no
     * flash.
     */
    @Composable
    fun showOpenCard(onOpen: () -> Unit) {
        val cycle = CycleStore.turnState() ?: return
        Widgets.AppCard(
            modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
                .semantics(mergeDescendants = true) { contentDescription = Messages.cycleStatus(cycle) },
            title = Messages.cycleStatus(cycle),
            onClick = { onOpen() },
        ) {
            showProgressGauge(cycle, 28f)
        }
    }

    @JvmStatic
    @Composable
    fun showCycleCard(cycle: TurnState) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val number = cycle.cycleNumber
            Theme.styledText(
                LocalizedText.localize("ЦИКЛ $number", "CYCLE $number"), 11, ThemeColors.currentTheme().textSecondary, true,
                letterSpacing = 0.8f,
            )
            // clearAndSetSemantics replaces the per-cell numbers with one spoken status for the
            // whole row.
            Row(
                Modifier.fillMaxWidth().clearAndSetSemantics { contentDescription = Messages.cycleStatus(cycle) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // maxOf keeps at least one cell when cycleLength is zero or negative. Example:
                // with length 5 and turnInCycle 3, cells 1–2 are filled as past, cell 3 gets the
                // primary outline and the progress bar, and cells 4–5 show only a border.
                val last = maxOf(1, cycle.cycleLength)
                for (index in 1..last) {
                    val past = index < cycle.turnInCycle
                    val highlighted = index == cycle.turnInCycle
                    Box(
                        Modifier.weight(1f).height(30.dp)
                            .background(if (past) ThemeColors.currentTheme().fill else Color.Transparent, RectangleShape)
                            .border(
                                if (highlighted) 1.5.dp else 1.dp,
                                if (highlighted) ThemeColors.currentTheme().primary
                                else if (past) Color.Transparent else ThemeColors.currentTheme().border,
                                RectangleShape,
                            )
                    ) {
                        if (highlighted) {
                            // The fraction of the current turn that has passed, clamped to 0..1.
                            // Example: start 0, end 100 and now 25 give 0.25, so the bar fills a
                            // quarter of the cell width.
                            val passed = ((cycle.now - cycle.turnStart) / (cycle.turnEnd - cycle.turnStart))
                                .coerceIn(0.0, 1.0)
                            Box(
                                Modifier.align(Alignment.BottomStart)
                                    .fillMaxWidth(passed.toFloat())
                                    .height(3.dp)
                                    .background(ThemeColors.currentTheme().primary, RectangleShape)
                            )
                        }
                        Theme.styledText(
                            index.toString(), 11,
                            if (highlighted) ThemeColors.currentTheme().primary
                            else if (past) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary,
                            true, Modifier.align(Alignment.Center),
                        )
                    }
                }
            }
            // The number of turns left after the current one. Example: length 5 and turnInCycle 3
            // give 2, so the text reads "2 turns and <countdown>". A value of zero or less selects
            // the last-turn wording.
            val left = cycle.cycleLength - cycle.turnInCycle
            val deadline = if (left <= 0) {
                LocalizedText.localize(
                    "последний оборот цикла: итоги — через " + Messages.formatCountdown(cycle.secondsLeft()),
                    "last turn of the cycle: results in " + Messages.formatCountdown(cycle.secondsLeft()),
                )
            } else {
                LocalizedText.localize(
                    "до конца цикла — ещё " + left + " " +
                        Messages.plural(left, "оборот", "оборота", "оборотов") +
                        " и " + Messages.formatCountdown(cycle.secondsLeft()),
                    "cycle ends in " + left + " " + Messages.plural(left, "turn", "turns", "turns") +
                        " and " + Messages.formatCountdown(cycle.secondsLeft()),
                )
            }
            Theme.styledText(deadline, 12, ThemeColors.currentTheme().textSecondary)
        }
    }

    @JvmStatic
    @Composable
    fun showItemCount(key: String) {
        // Keyed by key, so the store refreshes on first composition and again whenever a different
        // key is passed.
        LaunchedEffect(key) { CycleStore.refresh() }
        // The composable shows nothing when no limit has this key, when the key has no noun below,
        // or when the limit is not positive.
        val limit = CycleStore.limits().firstOrNull { l -> l.key == key } ?: return
        // "reports" and "media_reports" share the same noun. Any key not listed ends the
        // composable with no output.
        val noun = when (key) {
            "likes" -> LocalizedText.localize("«нравится»", "“likes”")
            "reports" -> LocalizedText.localize("жалоб", "reports")
            "media_reports" -> LocalizedText.localize("жалоб", "reports")
            "avatar" -> LocalizedText.localize("смен аватарки", "avatar changes")
            "points" -> LocalizedText.localize("заявок", "submissions")
            "names" -> LocalizedText.localize("названий", "names")
            "photos" -> LocalizedText.localize("фото", "photos")
            "inserts" -> LocalizedText.localize("из хаков", "from hacks")
            else -> return
        }
        if (limit.limit <= 0) return
        // The text switches to the highlight colour once count reaches the limit.
        Theme.styledText(
            Messages.perTurnLimitLabel(limit.count, limit.limit, noun), 12,
            if (limit.count >= limit.limit) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().textSecondary,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    // Лимиты на оборот: только заданные; лимиты с префиксом "sovet_" видны лишь игроку с советом.
    @JvmStatic
    @Composable
    fun showPerTurnList(game: GameViewModel, turnState: TurnState) {
        // Holding a council is what unlocks the "sovet_" limits in the filter below.
        val owner = game.getPlayer()?.council != null
        val shown = CycleStore.limits().filter { l ->
            Messages.itemName(l.key) != null && l.limit > 0 && (owner || !l.key.startsWith("sovet_"))
        }
        // The whole section, header included, is skipped when no limit passes the filter.
        if (shown.isEmpty()) return

        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Theme.styledText(
                LocalizedText.localize("НА ОБОРОТ", "PER TURN"), 11, ThemeColors.currentTheme().textSecondary, true,
                letterSpacing = 0.8f,
            )
            shown.forEach { limit ->
                val done = limit.count >= limit.limit
                // Merging semantics lets the name, the count and the bar be read as one item.
                Column(
                    Modifier.semantics(mergeDescendants = true) { },
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                        Theme.styledText(
                            Messages.itemName(limit.key) ?: "", 14, ThemeColors.currentTheme().accent,
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(8.dp))
                        Theme.styledText(
                            LocalizedText.localize("${limit.count} из ${limit.limit}", "${limit.count} of ${limit.limit}"), 14,
                            if (done) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().accent, true,
                        )
                    }
                    // minOf caps the bar at full: count 7 with limit 5 gives 1.0. The filter
                    // guarantees a positive limit, so the division has a non-zero divisor.
                    Widgets.ProgressLine(
                        minOf(limit.count, limit.limit).toDouble() / limit.limit,
                        if (done) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().primary,
                        3,
                        Modifier.fillMaxWidth(),
                    )
                }
            }
            val countdown = Messages.formatCountdown(turnState.secondsLeft())
            Theme.styledText(
                LocalizedText.localize("Обновятся с новым оборотом, через $countdown.", "They reset with the next turn, in $countdown."),
                12, ThemeColors.currentTheme().textSecondary,
            )
        }
    }

    @JvmStatic
    @Composable
    fun showCycleSection(game: GameViewModel) {
        val cycle = CycleStore.turnState() ?: return
        // Reading the tick during composition makes this card recompose on each store refresh, and
        // the value is passed on to trigger the flash.
        val tick = CycleStore.refreshTick.intValue
        ScreenParts.TickEverySecond()
        // The flash plays only when hasNoExtras is true; in every other state reduceMotion is on
        // and the gauge stays still.
        val animation = rememberProgress(tick, !game.hasNoExtras())

        Widgets.AppCard(
            modifier = Modifier.heightIn(min = 44.dp).widthIn(min = 44.dp)
                .semantics(mergeDescendants = true) { contentDescription = Messages.cycleStatus(cycle) },
            title = Messages.cycleStatus(cycle),
            onClick = { game.openCycleScreen() },
        ) {
            showProgressGauge(cycle, 28f, progress = animation)
        }
    }

    // Обратный отсчёт до следующего оборота с дугой прогресса и расписанием замеров.
    @JvmStatic
    @Composable
    fun showUntilNextTurn(turn: TurnState, progress: Float) {
        // The gauge and the text column are merged into one accessibility node.
        Row(
            Modifier.fillMaxWidth().semantics(mergeDescendants = true) { },
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Drawn large and active, so the gauge also shows the done/total label and the flash
            // passed in as progress.
            showProgressGauge(turn, 132f, active = true, progress)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Theme.styledText(
                    LocalizedText.localize("ДО НОВОГО ОБОРОТА", "UNTIL NEXT TURN"), 11, ThemeColors.currentTheme().textSecondary, true,
                    letterSpacing = 0.8f,
                )
                Theme.styledText(
                    Messages.formatCountdown(turn.secondsLeft()), 34, ThemeColors.currentTheme().accent,
                    maxLines = 1, tabular = true,
                )
                val done = turn.readingsDone()
                val nextReading = (turn.readingsDone() + 1).toDouble()
                val end = turn.turnEnd
                val start = turn.turnStart
                val readings = turn.readingsPerTurn
                // Reading k falls at start + (end − start) / readings × k, and the value here is
                // the time from now until the next one. Example: start 0, end 90000, 5 readings
                // and 2 done put the next at 54000; with now at 40000 that leaves 14000.
                val untilReading = (end - start) / readings * nextReading + start - turn.now
                // When exactly one reading is left, the next one is labelled as the last.
                val nextLabel = if (done == readings - 1) {
                    LocalizedText.localize(" · последний через ", " · last in ")
                } else {
                    LocalizedText.localize(" · следующий через ", " · next in ")
                }
                showLabeledValues(
                    listOf(
                        LocalizedText.localize("замеров прошло ", "readings: ") to false,
                        LocalizedText.localize("$done из $readings", "$done of $readings") to true,
                        nextLabel to false,
                        Messages.formatCountdown(untilReading) to true,
                    )
                )
                val zone = TimeZone.getDefault()
                // Turn times are in seconds, so the value is scaled to milliseconds. The zone
                // offset is taken at the turn's end, which picks up any daylight shift in force at
                // that moment.
                val millis = (end * 1000).toLong()
                val offsetSeconds = zone.getOffset(millis) / 1000
                val zoneName = if (RUSSIAN_ZONES.contains(zone.id) && offsetSeconds % 3600 == 0) {
                    // Moscow is UTC+3, so the shift is measured from 3 hours. Example:
                    // Asia/Yekaterinburg at +18000 s gives shift 2, shown as "MSK+2";
                    // Europe/Kaliningrad at +7200 s gives "MSK−1" with a true minus sign.
                    val shift = offsetSeconds / 3600 - 3
                    var name = LocalizedText.localize("МСК", "MSK")
                    if (shift != 0) {
                        name = name + (if (shift > 0) "+" else "−") + abs(shift)
                    }
                    name
                } else {
                    // Any other zone, or a Russian zone whose offset is not whole hours, uses its
                    // short display name in the Russian locale, with the daylight flag evaluated
                    // at the end time.
                    zone.getDisplayName(zone.inDaylightTime(Date(millis)), TimeZone.SHORT, Locale("ru"))
                }
                showLabeledValues(
                    listOf(
                        LocalizedText.localize("новый оборот — в ", "next turn at ") to false,
                        Messages.formatClock(end) to true,
                        " $zoneName" to false,
                    )
                )
            }
        }
    }

    /**
     * Draws, in order: a full track ring, then a primary arc from 12 o'clock clockwise for the
     * passed fraction of the turn, then notches at reading boundaries, then the optional flash
     * disk and the optional label.
     */
    @JvmStatic
    @Composable
    fun showProgressGauge(
        turn: TurnState, size: Float,
        active: Boolean = false, progress: Float = 0f,
    ) {
        val primary = ThemeColors.currentTheme().primary
        val background = ThemeColors.currentTheme().background
        val track = ThemeColors.currentTheme().track
        // The label is drawn only when a measurer exists, which is only for active gauges.
        val textMeasurer = if (active) rememberTextMeasurer() else null
        val labelStyle = Theme.textStyle(11, true)
        Canvas(Modifier.size(size.dp).clearAndSetSemantics { }) {
            val stroke = 6.dp.toPx()
            // Subtracting the stroke width keeps the whole ring, with half the stroke on each
            // side, inside the canvas.
            val diameter = this.size.minDimension - stroke
            val arcTopLeft = Offset((this.size.width - diameter) / 2, (this.size.height - diameter) / 2)
            val arcSize = Size(diameter, diameter)
            drawArc(track, 0f, 360f, false, arcTopLeft, arcSize, style = Stroke(stroke))
            val passed = ((turn.now - turn.turnStart) / (turn.turnEnd - turn.turnStart)).coerceIn(0.0, 1.0)
            drawArc(
                primary, -90f, (360 * passed).toFloat(), false, arcTopLeft, arcSize,
                style = Stroke(stroke, cap = StrokeCap.Round),
            )
            // Dots sit at boundaries 1 to readingsPerTurn−1, while the start boundary coincides
            // with the arc's origin. Example: 4 readings put dots at 0°, 90° and 180°, which are
            // 3, 6 and 9 o'clock because canvas y grows downward.
            for (reading in 1 until turn.readingsPerTurn) {
                val angle = Math.toRadians(sectorAngle(turn.readingsPerTurn, reading.toDouble()).toDouble())
                val mark = center + Offset(
                    (cos(angle) * diameter / 2).toFloat(),
                    (sin(angle) * diameter / 2).toFloat(),
                )
                // Small background-coloured dots cut notches into the track and the arc.
                drawCircle(background, stroke / 3, mark)
            }
            if (progress > 0f) {
                // Radius and alpha both scale with progress. Example: progress 0.5 gives a disk of
                // a quarter of the diameter at alpha 0.15.
                drawCircle(primary.copy(alpha = 0.3f * progress), diameter / 2 * progress, center)
            }
            if (textMeasurer != null) {
                // The label is the done/total reading count, centred on the gauge.
                val label = textMeasurer.measure("${turn.readingsDone()}/${turn.readingsPerTurn}", labelStyle)
                drawText(label, topLeft = center - Offset(label.size.width / 2f, label.size.height / 2f))
            }
        }
    }

    // 0-й сектор на 12 часов, положительные номера идут по часовой.
    @JvmStatic
    fun sectorAngle(size: Int, index: Double): Float {
        // Example: size 4 and index 1 give 0°, pointing right. Index 0 gives −90°, which is 12
        // o'clock because screen y points down.
        val angle = (360 * index) / size + -90
        return angle.toFloat()
    }

    // Серия оборотов с хаком: текущая серия, рекорд и отметки последних 7 оборотов.
    @JvmStatic
    @Composable
    fun showHackStreak(turn: TurnState) {
        // Nothing is shown while the store has no streak.
        val streak = CycleStore.hackStreak() ?: return
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.styledText(
                LocalizedText.localize("ОБОРОТОВ ПОДРЯД С ХАКОМ", "TURNS IN A ROW WITH A HACK"), 11, ThemeColors.currentTheme().textSecondary,
                true, letterSpacing = 0.8f,
            )
            // The count and the record are merged so they are read together.
            Row(
                Modifier.semantics(mergeDescendants = true) { },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Theme.styledText(streak.current.toString(), 28, ThemeColors.currentTheme().accent, tabular = true)
                Theme.styledText(
                    LocalizedText.localize("рекорд ${streak.best}", "best ${streak.best}"), 12, ThemeColors.currentTheme().textSecondary,
                    modifier = Modifier.padding(bottom = 5.dp),
                )
            }

            // Текущий оборот — последняя отметка, поэтому его хак не входит в прошлые.
            val displayed = if (streak.hackedThisTurn) streak.current - 1 else streak.current
            // Seven marks: six past turns with the oldest on the left, then the current turn as
            // the ringed seventh. Past mark i is ticked when 6 − i ≤ displayed. Example: current 3
            // with hackedThisTurn gives displayed 2, so marks 4 and 5 are ticked and the current
            // mark is ticked too. These marks are silent for accessibility, since the numbers
            // above already carry them.
            Row(Modifier.clearAndSetSemantics { }, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                repeat(7) { i ->
                    if (i < 6) {
                        showTurnMark(6 - i <= displayed, false)
                    } else {
                        showTurnMark(streak.hackedThisTurn, true)
                    }
                }
            }

            // Without a hack yet, the text names the turn-end clock time and the streak the player
            // would reach, current + 1. isHighlighted only changes the colour.
            Theme.styledText(
                if (streak.hackedThisTurn) {
                    LocalizedText.localize("В этом обороте хак уже есть.", "You've hacked this turn.")
                } else {
                    val deadline = Messages.formatClock(turn.turnEnd)
                    val next = streak.current + 1
                    LocalizedText.localize(
                        "В этом обороте хака ещё нет. Хакни до $deadline, и серия станет $next.",
                        "No hack this turn yet. Hack before $deadline to make it a $next-turn streak.",
                    )
                },
                12,
                if (streak.isHighlighted) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().textSecondary,
            )
        }
    }

    @Composable
    fun showCycleScreen(game: GameViewModel) {
        val cycle = CycleStore.turnState()
        val onClose = ScreenParts.LocalOnClose.current
        // Without a turn state the screen asks to close, once per onClose identity, and meanwhile
        // paints a plain background.
        if (cycle == null) {
            LaunchedEffect(onClose) { onClose() }
            Box(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background, RectangleShape))
            return
        }
        val tick = CycleStore.refreshTick.intValue
        ScreenParts.TickEverySecond()
        // reduceMotion is false, so here the flash plays on every tick change regardless of other
        // screen state.
        val progress = rememberProgress(tick, false)
        // Keyed by Unit, so the store refreshes once when the screen enters composition.
        LaunchedEffect(Unit) { CycleStore.refresh() }
        Column(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background, RectangleShape)) {
            val number = cycle.turnNumber
            ScreenParts.ScreenTitle(LocalizedText.localize("ОБОРОТ $number", "TURN $number"))
            Theme.styledText(
                Messages.turnSubtitle(cycle), 12, ThemeColors.currentTheme().textSecondary,
                modifier = Modifier.padding(horizontal = 16.dp),
            )

            // weight(1f) gives the scroll area the height left under the title. The bottom padding
            // and navigationBarsPadding keep the last item clear of the system bar.
            Column(
                Modifier.fillMaxWidth().weight(1f)
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(22.dp),
            ) {
                showUntilNextTurn(cycle, progress)
                showCycleCard(cycle)
                showPerTurnList(game, cycle)
                showHackStreak(cycle)

                // IntrinsicSize.Min sizes the row to the text, so the 2dp bar's fillMaxHeight
                // matches the paragraph height.
                Row(
                    Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Box(Modifier.width(2.dp).fillMaxHeight().background(ThemeColors.currentTheme().border, RectangleShape))
                    Theme.styledText(
                        LocalizedText.localize(
                            "Лента крутится чуть медленнее настоящего времени: оборот длится 25 часов, и каждый новый начинается на час позже.",
                            "Time on the tape runs a little slow: a turn lasts 25 hours, so each new one starts an hour later.",
                        ),
                        12, ThemeColors.currentTheme().textSecondary,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }

    /**
     * True only when a player exists, the model is neither online nor busy, and the item list,
     * pending action, sheet, dialog, overlay, popup and prompt are all null.
     */
    fun GameViewModel.hasNoExtras(): Boolean =
        getPlayer() != null &&
            !isOnline() &&
            !isBusy() &&
            getItemList() == null &&
            getPendingAction() == null &&
            getOpenSheet() == null &&
            getActiveDialog() == null &&
            getActiveOverlay() == null &&
            getPopup() == null &&
            getPromptState() == null

    // Вспышка при каждом новом значении tick; при reduceMotion значение остаётся нулевым.
    @Composable
    fun rememberProgress(tick: Int, reduceMotion: Boolean): Float {
        val animation = remember { Animatable(0f) }
        // A one-element array is a mutable holder that survives recomposition without triggering
        // it. It starts at the first tick seen, so the first effect run returns early and does not
        // flash.
        val lastTick = remember { intArrayOf(tick) }
        LaunchedEffect(tick) {
            if (lastTick[0] == tick) return@LaunchedEffect
            // The tick is recorded before the reduceMotion check, so ticks skipped under reduced
            // motion are still counted as seen.
            lastTick[0] = tick
            if (reduceMotion) return@LaunchedEffect
            // Each new tick restarts the effect, which jumps the value to 1 and then fades it to 0
            // over 1200 ms. A tick that arrives mid-fade cancels the running fade and starts over
            // from 1.
            animation.snapTo(1f)
            animation.animateTo(0f, tween(1200))
        }
        return animation.value
    }

}
