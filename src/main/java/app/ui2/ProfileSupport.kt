package app.ui2

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Names the profile screens use for the player's data and texts.

/** The signed-in player, under the name the profile screens use. */
typealias PublicProfile = Profile

fun GameViewModel.currentProfile(): Profile? = getPlayer()

val Profile.callSign: String? get() = nick
val Profile.showOnAir: Boolean? get() = feedAchievements
val Profile.xp: Int get() = ap
val Profile.nextLevelXp: Int? get() = nextLevelAp
val Profile.levelStartXp: Int? get() = levelAp
val Profile.xpBonusPercent: Int? get() = xpBonusPct
val Profile.moderationQueue: Int? get() = modQueue
val Profile.badgeCount: Int get() = roundStamps?.size ?: 0

/** The council's queue of submissions waiting for a vote. */
val AdviceInfo.pending: Int? get() = queue

/** The XP the next level needs. */
val NextLevel.xpRequired: Int? get() = ap

/** The XP still missing to the next level. */
val NextLevel.xpRemaining: Int? get() = apNeed ?: ap?.let { a -> apHave?.let { maxOf(0, a - it) } }

/** A name a player had before, shown until [until] (seconds since 1970; null: always). */
class FormerName(val name: String, val until: Double?)

val PublicPlayer.callSign: String? get() = nick
val PublicPlayer.avatarUrl: String? get() = avatar_url
val PublicPlayer.isBot: Boolean? get() = bot
val PublicPlayer.badgeCount: Int get() = medals?.size ?: 0
val PublicPlayer.switchedSides: Boolean get() = faction_changed
val PublicPlayer.formerNames: List<FormerName> get() = prev_nicks.map { FormerName(it, null) }
val PublicPlayer.score: Int? get() = ap
val PublicPlayer.joinedAt: Double? get() = since

/** The app language, under the name the profile header uses. */
typealias LanguageSettings = AppLocale

fun appPreferences(): android.content.SharedPreferences = AppContext.prefs

/** The panel look in [color]. */
fun Theme.panel(color: Color, modifier: Modifier): Modifier = with(this) { modifier.panel(color) }

fun Theme.panel(modifier: Modifier): Modifier = with(this) { modifier.panel() }

val Theme.ColorPalette.positive: Color get() = accentBright

fun Strings.levelName(level: Int): String = LocalizedText.localize("уровень $level", "level $level")

fun Strings.factionName(faction: String?): String = when (faction) {
    "enl" -> LocalizedText.localize("ВПЕРЁД", "FORWARD")
    "res" -> LocalizedText.localize("НАЗАД", "REWIND")
    else -> LocalizedText.localize("БЕЗ СТОРОНЫ", "NO SIDE")
}

fun Strings.hiddenPlayerName(): String = LocalizedText.localize("Скрытый игрок", "Hidden player")

fun Strings.scoreLabel(score: Int): String = LocalizedText.localize("очков: ", "points: ") + Messages.formatNumber(score.toDouble())

fun Strings.formatDate(seconds: Double): String = formatDayMonth(seconds)

fun Strings.formatNumber(value: Double): String = Messages.formatNumber(value)

fun Strings.councilQueueLabel(pending: Int): String =
    LocalizedText.localize("Совет: заявок ждут голоса — $pending", "Council: submissions waiting for a vote — $pending")

fun Strings.medalTitle(medal: MedalInfo): String = medal.label

fun Strings.medalName(id: String): String = MedalCatalog.catalog.value?.items?.firstOrNull { it.key == id }?.label ?: id

/** The colour of a medal tier 1..5 (0: none). */
fun tierColor(tier: Int): Color = when (tier) {
    1 -> Color(0xFFB08D57)
    2 -> Color(0xFFC0C0C0)
    3 -> Color(0xFFFFD24A)
    4 -> Color(0xFF7FD4FF)
    5 -> Color(0xFFE0B0FF)
    else -> ThemeColors.currentTheme().textSecondary
}

/** The help section's counts: unread replies to the player's reports, Telegram linked for replies. */
class ReportSummary(val unreadReplies: Int, val telegramLinked: Boolean)

fun GameViewModel.reportSummary(): ReportSummary? =
    getPlayer()?.let { ReportSummary(it.feedbackUnread ?: 0, it.telegramLinked == true) }
