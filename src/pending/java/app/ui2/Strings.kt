package app.ui2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.floor

/*
 * Builders for the user-facing messages and labels: dates, countdowns,
 * parcels, turns, levels, limits and statistics.
 */
object Strings {
    val RU_LOCALE = Locale("ru", "RU")
    val REPORT_CATEGORIES = listOf("offensive", "impersonation", "advertising", "other")
    fun echoLimitMessage(amount: Int): String {
        return LocalizedText.pick("Прибавится только ${formatNumber(amount.toDouble())} Эха.", "You'll only get ${formatNumber(amount.toDouble())} Echo.")
    }

    fun formatClockTime(seconds: Double): String {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. The
        // time follows the device's default zone.
        val f = SimpleDateFormat("HH:mm", Locale("ru"))
        f.timeZone = TimeZone.getDefault()
        return f.format(Date((seconds * 1000).toLong()))
    }

    fun formatDateMoscow(seconds: Double): String {
        val locale = if (AppLocale.isEnglish()) Locale.US else Locale.forLanguageTag("ru-RU")
        val f = SimpleDateFormat("d MMMM", locale)
        // The zone is fixed, so the same instant shows the same day on every device, whatever zone
        // the device uses.
        f.timeZone = TimeZone.getTimeZone("Europe/Moscow")
        return f.format(Date((seconds * 1000).toLong()))
    }

    fun formatDayMonth(seconds: Double): String {
        val locale = if (AppLocale.isEnglish()) Locale.US else Locale.forLanguageTag("ru-RU")
        // No zone is set, so the day follows the device zone. Near midnight it can differ from
        // formatDateMoscow for the same instant.
        val f = SimpleDateFormat("d MMMM", locale)
        return f.format(Date((seconds * 1000).toLong()))
    }

    fun backpackSpaceMessage(needed: Int?, free: Int?): String {
        // With only free known, this gives a capacity message, or "full" for zero or below. With
        // both known, it states needed against free. With free unknown, it shows the generic full
        // label whatever needed is.
        return if (needed == null && free != null) {
            if (free > 0) LocalizedText.pick("В РАНЦЕ МЕСТА ТОЛЬКО НА $free", "ROOM FOR ONLY $free IN THE BACKPACK") else LocalizedText.pick("В РАНЦЕ НЕТ МЕСТА — ОСВОБОДИ", "BACKPACK IS FULL — MAKE ROOM")
        } else if (needed != null && free != null) {
            LocalizedText.pick("В РАНЦЕ НЕ ХВАТИТ МЕСТА: НУЖНО $needed, СВОБОДНО $free", "NOT ENOUGH BACKPACK SPACE: NEED $needed, $free FREE")
        } else {
            backpackFullLabel()
        }
    }

    fun recipientLabel(pile: Pile): String? {
        // The checks run in order: a pile for me, then my own personal pile, then any pile of
        // mine. Every other pile gives null.
        return if (pile.forMe) pile.from?.name?.let { LocalizedText.pick("для тебя от $it", "for you from $it") } ?: LocalizedText.pick("для тебя", "for you") else if (pile.isMine() && pile.personal) pile.to?.name?.let { LocalizedText.pick("для $it", "for $it") } ?: LocalizedText.pick("лично в руки", "personal") else if (pile.isMine()) LocalizedText.pick("твой", "yours") else null
    }

    fun senderLabel(pile: Pile): String? {
        // The owner's name is used only when recipientLabel returns null.
        return recipientLabel(pile) ?: pile.ownerName?.let { name -> LocalizedText.pick("от $name", "from $name") }
    }

    fun fileOpenErrorMessage(): String {
        return LocalizedText.pick("Файл не открылся. Выбери его ещё раз или возьми другой.", "Couldn't open the file. Pick it again or choose another one.")
    }

    fun noNetworkMessage(): String {
        return LocalizedText.pick("НЕТ СЕТИ", "NO NETWORK")
    }

    fun senderLimitNote(used: Int, limit: Int, label: String): String {
        return LocalizedText.pick("$label: $used из $limit на оборот", "$label: $used of $limit per turn")
    }

    fun openOptionsHint(): String {
        return LocalizedText.pick("Открыть: место, кто предложил, номер, предложить название, жалоба", "Open: location, who suggested it, number, suggest a name, report")
    }

    fun fieldsLabel(): String {
        return LocalizedText.pick("ПОЛЯ", "FIELDS")
    }

    fun accountDeletionMessage(date: String): String {
        return if (AppLocale.isEnglish()) "Your account will be deleted on ${date}. Cancel deletion?" else "Аккаунт будет удалён ${date}. Отменить удаление?"
    }

    fun noResponseMessage(): String {
        return LocalizedText.pick("НЕТ ОТВЕТА · ПОПРОБУЙ ЕЩЁ РАЗ", "NO RESPONSE · TRY AGAIN")
    }

    fun noConnectionMessage(): String {
        return LocalizedText.pick("Нет связи. Проверь интернет и попробуй ещё раз.", "No connection. Check your network and try again.")
    }

    fun callSignResetMessage(): String {
        return LocalizedText.pick("Позывной сброшен модератором. Выбери новый.", "A moderator reset your call sign. Pick a new one.")
    }

    fun turnProgressMessage(turn: TurnState): String {
        return LocalizedText.pick("Оборот ${turn.number} из ${turn.total}. До нового оборота ${formatCountdown(turn.secondsLeft())}", "Turn ${turn.number} of ${turn.total}. Next turn in ${formatCountdown(turn.secondsLeft())}")
    }

    fun echoToFullLabel(amount: Int): String {
        return LocalizedText.pick("ЭХО +${formatNumber(amount.toDouble())} · ДО ПОЛНОГО", "ECHO +${formatNumber(amount.toDouble())} · TO FULL")
    }

    fun parcelTitle(pile: Pile): String {
        // A blank note is dropped rather than shown as empty quotes. Without contents, the generic
        // parcel title is used.
        return pile.contents?.let { contents -> itemName(contents.itemId) + (contents.note.takeUnless { it.isBlank() }?.let { " «$it»" } ?: "") } ?: LocalizedText.pick("Свёрток", "Parcel")
    }

    // Remaining time as "h:mm".
    fun formatShortCountdown(seconds: Double): String {
        // Half a second is taken off before flooring, so exactly 60 s still shows "<1 min" and
        // 60.5 s shows "0:01". 3725 s gives floor(3724.5 / 60) = 62, shown as "1:02". Negative or
        // NaN input also ends up below 1.
        val minutes = floor((seconds - 0.5) / 60).toInt()
        if (minutes < 1) {
            return LocalizedText.pick("<1 мин", "<1 min")
        }
        return "${minutes / 60}:${(minutes % 60).toString().padStart(2, '0')}"
    }

    fun levelTooHighMessage(level: Int, maxLevel: Int): String {
        // Only the allowed maximum is clamped to 1..8. The requested level is shown as passed.
        return LocalizedText.pick("Л$level выше твоего уровня — можно до Л${maxLevel.coerceIn(1, 8)}", "L$level is above your level. You can use up to L${maxLevel.coerceIn(1, 8)}")
    }

    fun unlockLabel(level: Int, code: String): String {
        return shortenCode(code) + level + " — " + LocalizedText.pick("с ", "unlocks at ") + levelLabel2(level)
    }

    fun levelLimitMessage(level: Int, count: Int): String {
        if (AppLocale.isEnglish()) {
            // A count of zero or below switches to wording without a number.
            return if (count > 0) "You already have $count L$level here — that's the limit" else "You already have the most L$level here"
        }
        return "Л$level у тебя здесь уже ${if (count > 0) count.toString() else "максимум"} — больше нельзя"
    }

    fun dropLimitNotice(limit: Int): String {
        return LocalizedText.pick("За раз — не больше $limit шт., остальное останется в ранце. ", "Up to $limit at a time; the rest stays in your backpack. ") + LocalizedText.pick("Предметы исчезнут совсем — на карте ничего не останется.", "They'll be gone for good — nothing will be left on the map.")
    }

    fun onMapLabel(): String {
        return LocalizedText.pick("НА КАРТЕ", "ON THE MAP")
    }

    fun missingLevelMessage(level: Int): String {
        return LocalizedText.pick("Л$level нет в ранце", "No L$level in your backpack")
    }

    fun parcelLimitLabel(limit: Int?): String {
        // A null limit is shown as 100.
        val max = limit ?: 100
        return LocalizedText.pick("В ОДИН СВЁРТОК — НЕ БОЛЬШЕ $max", "UP TO $max PER PARCEL")
    }

    fun statLabel(key: String): String? {
        // Unknown keys give null.
        return when (key) {
            "avatar" -> LocalizedText.pick("смены аватарки", "Avatar changes")
            "sovet_skips" -> LocalizedText.pick("пропуски в «Совете»", "Council skips")
            "sovet_votes" -> LocalizedText.pick("голоса в «Совете»", "Council votes")
            "photos" -> LocalizedText.pick("фото точек", "Spot photos")
            "points" -> LocalizedText.pick("новые точки", "New spots")
            "media_reports" -> LocalizedText.pick("жалобы на фото", "Photo reports")
            "likes" -> LocalizedText.pick("«нравится» на фото", "Photo likes")
            "names" -> LocalizedText.pick("названия точек", "Spot names")
            "reports" -> LocalizedText.pick("жалобы на точки", "Spot reports")
            "inserts" -> LocalizedText.pick("вкладыши из хаков", "Inserts from hacks")
            else -> null
        }
    }

    fun throwLimitLabel(limit: Int?): String {
        // A null limit is shown as 1.
        val max = limit ?: 1
        return LocalizedText.pick("ВЫБРОСИТЬ ЗА РАЗ МОЖНО НЕ БОЛЬШЕ $max — УБАВЬ ЧИСЛО", "THROW AWAY UP TO $max AT A TIME — PICK FEWER")
    }

    fun levelPrefixLabel(level: Int): String {
        return (if (AppLocale.isEnglish()) "level " else "уровень ") + level
    }

    fun countLabel(count: Int, label: String): String {
        return "$label · $count"
    }

    fun turnDoneMessage(secondsLeft: Double?): String {
        // Without a usable value, count down to the end of the current 25-hour turn (turns start at 2026-01-01 00:00 UTC).
        val left = secondsLeft?.takeIf { it.isFinite() && it > 0.0 } ?: run {
            val elapsed = System.currentTimeMillis() / 1000.0 - 1767225600
            // 90000 s is one 25-hour turn (25 × 3600). Subtracting floor(elapsed / 90000) × 90000
            // is a floor-based remainder, so it stays in [0, 90000) even when elapsed is negative.
            // The result is in (0, 90000]: 3600 s into a turn leaves 86400.
            90000.0 - (elapsed - floor(elapsed / 90000.0) * 90000.0)
        }
        return LocalizedText.pick("На этот оборот всё. Новый — через ${formatShortCountdown(left)}.", "That's all for this turn. Next turn in ${formatShortCountdown(left)}.")
    }

    fun throwAwayLabel(count: Int): String {
        return LocalizedText.pick("ВЫБРОСИТЬ $count", "THROW AWAY $count")
    }

    fun nextLevelLabel(level: Int, prefix: String?): String {
        return (prefix?.let { "$it · " } ?: "") + LocalizedText.pick("дальше Л$level", "next L$level")
    }

    fun levelSuffixLabel(level: Int): String {
        if (AppLocale.isEnglish()) {
            return "level $level"
        }
        return "$level уровень"
    }

    // Remaining time as hours and minutes in words.
    fun formatCountdown(seconds: Double): String {
        // This uses the same rounding as formatShortCountdown. 3725 s gives 62 minutes, shown as
        // "1 h 2 min". Under 60 minutes the hours part is left out, and 7200.5 s gives "2 h 0
        // min".
        val minutes = floor((seconds - 0.5) / 60).toInt()
        if (minutes < 1) {
            return LocalizedText.pick("меньше минуты", "less than a minute")
        }
        val hoursPart = if (minutes >= 60) {
            val hours = minutes / 60
            LocalizedText.pick("$hours ч ", "$hours h ")
        } else {
            ""
        }
        val rest = minutes % 60
        return hoursPart + LocalizedText.pick("$rest мин", "$rest min")
    }

    fun throwAwayConfirm(count: Int): String {
        return LocalizedText.pick("Выбросить $count шт.? Это навсегда", "Throw away $count items? You can't undo this")
    }
}
