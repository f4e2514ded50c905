/*
 * Builds the player-facing Russian and English texts from counts, levels, distances, durations and
 * server codes. Most builders hand both language variants to LocalizedText.localize. The ones
 * whose grammar differs branch on AppLocale.isEnglish and make nouns agree with numbers through
 * pluralForm. The numeric helpers feed one another: formatDistance rounds to metres for
 * formatMeters, which uses formatDecimal for kilometres, while formatCountdown and
 * formatShortCountdown turn remaining seconds into the turn messages. The two-argument
 * errorMessage takes a code plus a lookup function for optional numbers, and the end of the object
 * forwards to Messages under several names; apart from two read-only values the object holds no
 * state.
 */
package app.ui2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.max

/*
 * Builders for the user-facing messages and labels: dates, countdowns,
 * parcels, turns, levels, limits and statistics.
 */
object Strings {
    val RU_LOCALE = Locale("ru", "RU")
    /**
     * Report category keys in a fixed order; listOf gives a read-only list, so callers cannot add
     * to it through this reference.
     */
    val REPORT_CATEGORIES = listOf("offensive", "impersonation", "advertising", "other")
    fun echoLimitMessage(amount: Int): String {
        // The amount goes through formatNumber, which forwards to Messages, so both language
        // variants show the number formatted the same way.
        return LocalizedText.localize("Прибавится только ${formatNumber(amount.toDouble())} Эха.", "You'll only get ${formatNumber(amount.toDouble())} Echo.")
    }

    fun formatClockTime(seconds: Double): String {
        // A new SimpleDateFormat is made on every call because the class keeps mutable parsing
        // state and is not safe to share between threads; HH gives a 24-hour clock.
        val f = SimpleDateFormat("HH:mm", Locale("ru"))
        f.timeZone = TimeZone.getDefault()
        // Seconds are scaled to milliseconds and truncated by toLong, so 1.9999 s becomes 1999 ms;
        // the clock shows the device's default time zone.
        return f.format(Date((seconds * 1000).toLong()))
    }

    fun formatDateMoscow(seconds: Double): String {
        // Month names follow the app language, not the device locale: English gets Locale.US and
        // any other setting gets Russian.
        val locale = if (AppLocale.isEnglish()) Locale.US else Locale.forLanguageTag("ru-RU")
        val f = SimpleDateFormat("d MMMM", locale)
        // The zone is pinned to Moscow, so a timestamp late in the UTC day lands on the Moscow
        // calendar date; for example, 22:00 UTC shows the next day's date.
        f.timeZone = TimeZone.getTimeZone("Europe/Moscow")
        return f.format(Date((seconds * 1000).toLong()))
    }

    fun formatDayMonth(seconds: Double): String {
        val locale = if (AppLocale.isEnglish()) Locale.US else Locale.forLanguageTag("ru-RU")
        // No zone is set here, so SimpleDateFormat uses the JVM default time zone, and the date
        // can differ from formatDateMoscow for the same timestamp.
        val f = SimpleDateFormat("d MMMM", locale)
        return f.format(Date((seconds * 1000).toLong()))
    }

    /**
     * JvmStatic lets Java callers call this as a static method on Strings instead of through the
     * INSTANCE field.
     */
    @JvmStatic
    fun backpackSpaceMessage(needed: Int?, free: Int?): String {
        // Three cases depend on which counts are known: only free space, both counts, or free
        // space unknown. When free is null, the generic full label wins even if needed is set.
        return if (needed == null && free != null) {
            // A free count of 0 or below means no room at all, so the text asks the player to make
            // room instead of quoting a number.
            if (free > 0) LocalizedText.localize("В РАНЦЕ МЕСТА ТОЛЬКО НА $free", "ROOM FOR ONLY $free IN THE BACKPACK") else LocalizedText.localize("В РАНЦЕ НЕТ МЕСТА — ОСВОБОДИ", "BACKPACK IS FULL — MAKE ROOM")
        } else if (needed != null && free != null) {
            LocalizedText.localize("В РАНЦЕ НЕ ХВАТИТ МЕСТА: НУЖНО $needed, СВОБОДНО $free", "NOT ENOUGH BACKPACK SPACE: NEED $needed, $free FREE")
        } else {
            backpackFullLabel()
        }
    }

    fun recipientLabel(pile: Pile): String? {
        // Checks run in priority order: a parcel addressed to the player, then the player's own
        // personal parcel, then any own parcel. Each addressed case drops the name when the other
        // party or its name is null, and a parcel matching none of them gives null.
        return if (pile.forMe) pile.from?.name?.let { LocalizedText.localize("для тебя от $it", "for you from $it") } ?: LocalizedText.localize("для тебя", "for you") else if (pile.isMine() && pile.personal) pile.to?.name?.let { LocalizedText.localize("для $it", "for $it") } ?: LocalizedText.localize("лично в руки", "personal") else if (pile.isMine()) LocalizedText.localize("твой", "yours") else null
    }

    fun senderLabel(pile: Pile): String? {
        // Falls back to the owner's name only when recipientLabel returns null, and stays null if
        // no owner name is known either.
        return recipientLabel(pile) ?: pile.ownerName?.let { name -> LocalizedText.localize("от $name", "from $name") }
    }

    fun fileOpenErrorMessage(): String {
        return LocalizedText.localize("Файл не открылся. Выбери его ещё раз или возьми другой.", "Couldn't open the file. Pick it again or choose another one.")
    }

    fun noNetworkMessage(): String {
        return LocalizedText.localize("НЕТ СЕТИ", "NO NETWORK")
    }

    fun senderLimitNote(used: Int, limit: Int, label: String): String {
        // The label arrives already localized; only the counter wording switches language.
        return LocalizedText.localize("$label: $used из $limit на оборот", "$label: $used of $limit per turn")
    }

    fun openOptionsHint(): String {
        return LocalizedText.localize("Открыть: место, кто предложил, номер, предложить название, жалоба", "Open: location, who suggested it, number, suggest a name, report")
    }

    fun fieldsLabel(): String {
        return LocalizedText.localize("ПОЛЯ", "FIELDS")
    }

    fun accountDeletionMessage(date: String): String {
        // Branches on AppLocale directly, and the date is inserted exactly as given, so the caller
        // must format it in the matching language.
        return if (AppLocale.isEnglish()) "Your account will be deleted on ${date}. Cancel deletion?" else "Аккаунт будет удалён ${date}. Отменить удаление?"
    }

    fun noResponseMessage(): String {
        return LocalizedText.localize("НЕТ ОТВЕТА · ПОПРОБУЙ ЕЩЁ РАЗ", "NO RESPONSE · TRY AGAIN")
    }

    fun noConnectionMessage(): String {
        return LocalizedText.localize("Нет связи. Проверь интернет и попробуй ещё раз.", "No connection. Check your network and try again.")
    }

    fun callSignResetMessage(): String {
        return LocalizedText.localize("Позывной сброшен модератором. Выбери новый.", "A moderator reset your call sign. Pick a new one.")
    }

    fun turnProgressMessage(turn: TurnState): String {
        // For example, turn 3 of 10 with 3900 seconds left reads "Turn 3 of 10. Next turn in 1 h 4
        // min".
        return LocalizedText.localize("Оборот ${turn.number} из ${turn.total}. До нового оборота ${formatCountdown(turn.secondsLeft())}", "Turn ${turn.number} of ${turn.total}. Next turn in ${formatCountdown(turn.secondsLeft())}")
    }

    fun echoToFullLabel(amount: Int): String {
        // The amount is formatted through formatNumber, so the plus sign precedes whatever
        // grouping Messages applies.
        return LocalizedText.localize("ЭХО +${formatNumber(amount.toDouble())} · ДО ПОЛНОГО", "ECHO +${formatNumber(amount.toDouble())} · TO FULL")
    }

    fun parcelTitle(pile: Pile): String {
        // With contents, the text is the item name followed by the note in «» quotes; a blank or
        // whitespace-only note adds nothing. Without contents, the generic parcel title is used.
        return pile.contents?.let { contents -> itemName(contents.itemId) + (contents.note.takeUnless { it.isBlank() }?.let { " «$it»" } ?: "") } ?: LocalizedText.localize("Свёрток", "Parcel")
    }

    // Remaining time as "h:mm".
    fun formatShortCountdown(seconds: Double): String {
        // Half a second is subtracted before flooring, so an exact minute boundary shows one
        // minute less: 3600 s gives 59 minutes ("0:59") and 3661 s gives 61 ("1:01").
        val minutes = floor((seconds - 0.5) / 60).toInt()
        // Anything up to 60.5 seconds, including zero and negative input, floors below 1 minute
        // and shows the "<1" text.
        if (minutes < 1) {
            return LocalizedText.localize("<1 мин", "<1 min")
        }
        // Hours are not capped and minutes are padded to two digits, so 1500 minutes renders as
        // "25:00".
        return "${minutes / 60}:${(minutes % 60).toString().padStart(2, '0')}"
    }

    fun levelTooHighMessage(level: Int, maxLevel: Int): String {
        // maxLevel is clamped into 1..8 before display, so 12 shows as L8 and 0 as L1, while level
        // itself is shown unclamped.
        return LocalizedText.localize("Л$level выше твоего уровня — можно до Л${maxLevel.coerceIn(1, 8)}", "L$level is above your level. You can use up to L${maxLevel.coerceIn(1, 8)}")
    }

    fun unlockLabel(level: Int, code: String): String {
        // Joins the shortened code, the raw level, a dash and levelLabel2; in Russian, levelLabel2
        // puts the number before the word, which fits after "с".
        return shortenCode(code) + level + " — " + LocalizedText.localize("с ", "unlocks at ") + levelLabel2(level)
    }

    fun levelLimitMessage(level: Int, count: Int): String {
        // A positive count is quoted; zero or a negative count uses a wording without a number.
        if (AppLocale.isEnglish()) {
            return if (count > 0) "You already have $count L$level here — that's the limit" else "You already have the most L$level here"
        }
        // The Russian text keeps one sentence and swaps only the middle part: the count or the
        // word for "maximum".
        return "Л$level у тебя здесь уже ${if (count > 0) count.toString() else "максимум"} — больше нельзя"
    }

    fun dropLimitNotice(limit: Int): String {
        // Two localized pieces are joined; the first ends with a space so the sentences don't run
        // together.
        return LocalizedText.localize("За раз — не больше $limit шт., остальное останется в ранце. ", "Up to $limit at a time; the rest stays in your backpack. ") + LocalizedText.localize("Предметы исчезнут совсем — на карте ничего не останется.", "They'll be gone for good — nothing will be left on the map.")
    }

    fun onMapLabel(): String {
        return LocalizedText.localize("НА КАРТЕ", "ON THE MAP")
    }

    fun missingLevelMessage(level: Int): String {
        return LocalizedText.localize("Л$level нет в ранце", "No L$level in your backpack")
    }

    fun parcelLimitLabel(limit: Int?): String {
        // A null limit reads as 100.
        val max = limit ?: 100
        return LocalizedText.localize("В ОДИН СВЁРТОК — НЕ БОЛЬШЕ $max", "UP TO $max PER PARCEL")
    }

    fun statLabel(key: String): String? {
        // Unknown keys map to null, so callers can tell a missing label from an empty one.
        return when (key) {
            "avatar" -> LocalizedText.localize("смены аватарки", "Avatar changes")
            "sovet_skips" -> LocalizedText.localize("пропуски в «Совете»", "Council skips")
            "sovet_votes" -> LocalizedText.localize("голоса в «Совете»", "Council votes")
            "photos" -> LocalizedText.localize("фото точек", "Spot photos")
            "points" -> LocalizedText.localize("новые точки", "New spots")
            "media_reports" -> LocalizedText.localize("жалобы на фото", "Photo reports")
            "likes" -> LocalizedText.localize("«нравится» на фото", "Photo likes")
            "names" -> LocalizedText.localize("названия точек", "Spot names")
            "reports" -> LocalizedText.localize("жалобы на точки", "Spot reports")
            "inserts" -> LocalizedText.localize("вкладыши из хаков", "Inserts from hacks")
            else -> null
        }
    }

    fun throwLimitLabel(limit: Int?): String {
        // A null limit reads as 1.
        val max = limit ?: 1
        return LocalizedText.localize("ВЫБРОСИТЬ ЗА РАЗ МОЖНО НЕ БОЛЬШЕ $max — УБАВЬ ЧИСЛО", "THROW AWAY UP TO $max AT A TIME — PICK FEWER")
    }

    fun levelPrefixLabel(level: Int): String {
        // Both languages put the word before the number here, unlike levelSuffixLabel, where
        // Russian puts the number first.
        return (if (AppLocale.isEnglish()) "level " else "уровень ") + level
    }

    fun countLabel(count: Int, label: String): String {
        return "$label · $count"
    }

    fun turnDoneMessage(secondsLeft: Double?): String {
        // Without a usable value, count down to the end of the current 25-hour turn (turns start at 2026-01-01 00:00 UTC).
        val left = secondsLeft?.takeIf { it.isFinite() && it > 0.0 } ?: run {
            // Zero, negative, NaN or infinite input is discarded in favour of this fallback, which
            // takes the seconds elapsed since the start offset. For example, an elapsed value of
            // 100000 leaves a remainder of 10000 within the 90000-second turn, so 80000 seconds
            // are left.
            val elapsed = System.currentTimeMillis() / 1000.0 - 1767225600
            // Subtracting floor(elapsed / 90000) * 90000 keeps the remainder non-negative even for
            // a clock before the offset: an elapsed value of -10 gives a remainder of 89990 and 10
            // seconds left.
            90000.0 - (elapsed - floor(elapsed / 90000.0) * 90000.0)
        }
        // The compact h:mm countdown keeps this sentence short, and anything under a minute shows
        // as "<1 min".
        return LocalizedText.localize("На этот оборот всё. Новый — через ${formatShortCountdown(left)}.", "That's all for this turn. Next turn in ${formatShortCountdown(left)}.")
    }

    fun throwAwayLabel(count: Int): String {
        return LocalizedText.localize("ВЫБРОСИТЬ $count", "THROW AWAY $count")
    }

    fun nextLevelLabel(level: Int, prefix: String?): String {
        // A null prefix adds nothing; otherwise it is followed by a middle-dot separator, as in
        // "prefix · next L4".
        return (prefix?.let { "$it · " } ?: "") + LocalizedText.localize("дальше Л$level", "next L$level")
    }

    fun levelSuffixLabel(level: Int): String {
        if (AppLocale.isEnglish()) {
            return "level $level"
        }
        // The Russian form puts the number first, as in "3 уровень".
        return "$level уровень"
    }

    // Remaining time as hours and minutes in words.
    fun formatCountdown(seconds: Double): String {
        // Uses the same half-second shift as formatShortCountdown: 3900 s floors to 64 minutes,
        // shown as "1 h 4 min".
        val minutes = floor((seconds - 0.5) / 60).toInt()
        if (minutes < 1) {
            return LocalizedText.localize("меньше минуты", "less than a minute")
        }
        // The hours part appears only from 60 minutes on and ends with a space for the minutes
        // that follow; 1800 s gives just "29 min".
        val hoursPart = if (minutes >= 60) {
            val hours = minutes / 60
            LocalizedText.localize("$hours ч ", "$hours h ")
        } else {
            ""
        }
        // Minutes are always shown, even when zero: 3630 s gives 60 minutes and "1 h 0 min".
        val rest = minutes % 60
        return hoursPart + LocalizedText.localize("$rest мин", "$rest min")
    }

    fun throwAwayConfirm(count: Int): String {
        return LocalizedText.localize("Выбросить $count шт.? Это навсегда", "Throw away $count items? You can't undo this")
    }

    // User-facing message builders of the Strings object, covering cross-link, level, cycle,
    // item, link, submission, spot and lamp texts. They rely on these members declared elsewhere
    // in the object:
    // fun untitledLabel(): String
    // fun formatNumber(d: Double): String
    // fun formatDecimal(d: Double): String
    fun crossLinkMessage(fromName: String?, toName: String?, side: String?): String =
        if (fromName == null || toName == null || side == null)
            /**
             * If any of the three parts is missing, a generic sentence without names is used.
             */
            LocalizedText.localize(
                "Пересечёт другую связь",
                "Would cross another link",
            )
        else if (AppLocale.isEnglish()) {
            // Only the exact string "own" counts as the player's side; every other value reads as
            // the other side.
            val whose = if (side == "own") "your side" else "the other side"
            "Would cross the $fromName — $toName link of $whose"
        } else {
            val whose = if (side == "own") "твоей стороны" else "другой стороны"
            "Пересечёт связь $fromName — $toName $whose"
        }

    /**
     * The Russian form puts the number before the word, which is how unlockLabel and the "level"
     * error code use it after "с".
     */
    fun levelLabel2(level: Int): String =
        if (AppLocale.isEnglish()) "level $level" else "$level уровня"

    fun cycleStatus(state: CycleProgress): String =
        LocalizedText.localize(
            "цикл ${state.cycle} · оборот ${state.place} из ${state.places}",
            "cycle ${state.cycle} · turn ${state.place} of ${state.places}",
        )

    /**
     * With more than one kind, both counts are spelled out; one kind, zero or a negative count
     * gets only the warning.
     */
    fun itemsGoneMessage(itemCount: Int, kindCount: Int): String =
        if (kindCount > 1)
            /**
             * The kind noun agrees with kindCount through pluralForm: 3 gives "вида" and 5 gives
             * "видов".
             */
            LocalizedText.localize(
                "$kindCount ${pluralForm(kindCount, "вид", "вида", "видов")} — $itemCount шт. " +
                    "Предметы исчезнут совсем, на карте ничего не останется.",
                "$kindCount ${pluralForm(kindCount, "kind", "kinds", "kinds")}, $itemCount items. " +
                    "They'll be gone for good — nothing will be left on the map.",
            )
        else
            LocalizedText.localize(
                "Предметы исчезнут совсем — на карте ничего не останется.",
                "They'll be gone for good — nothing will be left on the map.",
            )

    fun stampsLabel(): String =
        LocalizedText.localize("МАРКИ", "STAMPS")

    fun tooFarMessage(distance: Double?, reach: Double?): String {
        // A null distance leaves just the heading; a known distance is rounded to whole metres by
        // formatDistance.
        val head = LocalizedText.localize("Далеко", "Too far") + (if (distance == null) "" else ": ${formatDistance(distance!!)}")
        if (reach == null) {
            return head
        }
        val reachLabel = LocalizedText.localize(". Отсюда достаёт на ", ". Reach from here: ")
        // The reach sentence is added only when reach is known; for example, 1500 and 40 give "Too
        // far: 1.5 km. Reach from here: 40 m".
        return "$head$reachLabel${formatDistance(reach!!)}"
    }

    // English: one/many; Russian: one/few/many by the last digits of the count.
    @JvmStatic
    fun pluralForm(count: Int, one: String, few: String, many: String): String =
        if (AppLocale.isEnglish())
            /**
             * English uses the singular form only for 1 and -1, and the few argument is never
             * used.
             */
            if (Math.abs(count) == 1) one else many
        else {
            // Russian looks at the last two digits of the absolute value: 11..14 always take the
            // many form, otherwise the last digit picks one (1), few (2..4) or many. For example,
            // 21 gives one, 12 gives many, 23 gives few and 111 gives many.
            val mod100 = Math.abs(count) % 100
            val mod10 = mod100 % 10
            if (mod100 in 11..14) many
            else if (mod10 == 1) one
            else if (mod10 in 2..4) few
            else many
        }

    fun unavailableMessage(reason: String?): String {
        val base = LocalizedText.localize("недоступно", "unavailable")
        // The reason is appended as its own sentence after a period, so callers pass it already
        // localized.
        return base + (if (reason == null) "" else ". $reason")
    }

    fun formatDistance(meters: Double): String {
        // Non-finite input shows as 0 m; roundToInt rounds ties up, so 12.5 becomes 13 m.
        val rounded = if (meters.isFinite()) meters.roundToInt() else 0
        return formatMeters(rounded)
    }

    fun playerHiddenMessage(): String =
        LocalizedText.localize("игрок скрыт", "player hidden")

    fun linkLimitMessage(linkLimit: Int?, origin: String): String {
        // A null limit reads as 8. The Russian noun agrees with the number, so 5 gives "связей"
        // and 2 gives "связи".
        val limit = linkLimit ?: 8
        return if (AppLocale.isEnglish())
            "$origin already has $limit links — no more"
        else
            "У точки $origin уже $limit ${pluralForm(limit, "связь", "связи", "связей")} — больше нельзя"
    }

    fun spotNumber(number: Int): String =
        LocalizedText.localize("Номер точки $number", "Spot number $number")

    fun formatDuration2(seconds: Double): String {
        // Rounds up to whole seconds with a floor of 1, so 0, negatives, NaN and infinities all
        // show as "1 s", and 59.2 becomes 60.
        val whole = Math.max(1, if (seconds.isFinite()) Math.ceil(seconds).toInt() else 1)
        val sec = LocalizedText.localize("с", "s")
        val min = LocalizedText.localize("мин", "min")
        val h = LocalizedText.localize("ч", "h")
        if (whole < 60) {
            return "$whole $sec"
        }
        // From a minute on, round up to whole minutes.
        val minutes = (whole + 59) / 60
        if (minutes < 60) {
            return "$minutes $min"
        }
        val m = minutes % 60
        val hh = minutes / 60
        // Whole hours drop the minute part: 3600 s gives 60 minutes and "1 h", while 3601 s gives
        // "1 h 1 min".
        return if (m == 0)
            "$hh $h"
        else
            "$hh $h $m $min"
    }

    /**
     * From 1000 m on, the value is shown in kilometres with one decimal through formatDecimal:
     * 1500 gives "1.5 km" in English and "1,5 км" in Russian, while 999 stays "999 m".
     */
    fun formatMeters(m: Int): String =
        if (m >= 1000) "${formatDecimal(m / 1000.0)}${LocalizedText.localize(" км", " km")}"
        else "$m${LocalizedText.localize(" м", " m")}"

    fun spotGoneMessage(): String =
        LocalizedText.localize("ТОЧКИ БОЛЬШЕ НЕТ", "SPOT IS GONE")

    fun lampsNeededMessage(spotA: Int?, spotB: Int?, needed: Int): String {
        // needed is clamped to 1..8 first, so 10 asks for 8 and 0 asks for 1.
        val req = needed.coerceIn(1, 8)
        // A spot counts as short only when its count is known and below the requirement; a null
        // count is never singled out.
        val aStuff = spotA != null && spotA < req
        val bStuff = spotB != null && spotB < req
        // A spot is named only when exactly that one is short; if both or neither are short, the
        // general requirement is shown. For example, spotA 3, spotB null and needed 5 give "Not
        // all lamps lit at your spot: 3 of 5".
        return if (bStuff && !aStuff)
            LocalizedText.localize(
                "На цели горят не все лампы: ${spotB ?: 0} из $req",
                "Not all lamps lit at the target: ${spotB ?: 0} of $req",
            )
        else if (aStuff && !bStuff)
            LocalizedText.localize(
                "На твоей точке горят не все лампы: ${spotA ?: 0} из $req",
                "Not all lamps lit at your spot: ${spotA ?: 0} of $req",
            )
        else if (req == 8)
            // At the maximum requirement the text says all 8 instead of "8+".
            LocalizedText.localize("Нужно 8 ламп на обеих точках", "Both spots need all 8 lamps")
        else
            LocalizedText.localize(
                "Нужно от $req ламп на обеих точках", "Both spots need $req+ lamps",
            )
    }

    fun shortLevelLabel(level: Int): String =
        LocalizedText.localize("ур. $level", "lvl $level")

    fun submissionFailedMessage(name: String): String {
        val clean = name.trim()
        // The name is trimmed, and an empty or whitespace-only name shows the untitled label
        // instead.
        val base = if (clean.isEmpty()) untitledLabel() else clean
        val ru = "Заявка «$base» не отправлена"
        val clean2 = name.trim()
        val en = "Submission “${if (clean2.isEmpty()) untitledLabel() else clean2}” wasn't sent"
        return LocalizedText.localize(ru, en)
    }

    fun errorMessage(): String =
        LocalizedText.localize(
            "НЕ ВЫШЛО · ПОПРОБУЙ ЕЩЁ РАЗ",
            "SOMETHING WENT WRONG · TRY AGAIN",
        )

    /**
     * Zero or a negative count gives the no-stamp text. English picks "stamp" only for exactly 1,
     * while Russian uses pluralForm, so 3 gives "марки" and 5 gives "марок".
     */
    fun stampCount(count: Int): String =
        if (count <= 0) {
            LocalizedText.localize("Марки нет", "No stamp")
        } else if (AppLocale.isEnglish())
            "✱ " + count + " " + (if (count == 1) "stamp" else "stamps")
        else
            "✱ $count ${pluralForm(count, "марка", "марки", "марок")}"

    fun precisionHint(radius: Double): String {
        val ru = "Бить: переключатель «ТОЧНЫЙ» над кнопкой удара. " +
            "Радиус ◎ ${radius.roundToInt()} м — встань у лампы."
        // The radius is rounded to whole metres with roundToInt in both languages.
        return LocalizedText.localize(
            ru,
            "To use it, turn on PRECISE above the STRIKE button. Radius ◎ ${radius.roundToInt()} m, so stand by the lamp.",
        )
    }

    fun submissionSentMessage(name: String): String {
        val clean = name.trim()
        val base = if (clean.isEmpty()) untitledLabel() else clean
        val ru = "Заявка «$base» отправлена"
        val clean2 = name.trim()
        val en = "Submission “${if (clean2.isEmpty()) untitledLabel() else clean2}” sent"
        return LocalizedText.localize(ru, en)
    }

    fun tryAgainLabel(): String =
        LocalizedText.localize("ПОВТОРИТЬ", "TRY AGAIN")

    /**
     * A side of "own" or "other" picks a side-specific text; null or any other value gives the
     * neutral one.
     */
    fun underFieldMessage(origin: String, side: String?): String =
        when (side) {
            "own" -> LocalizedText.localize(
                "$origin под полем твоей стороны — отсюда связь не выйдет",
                "$origin is under a field of your side — no link from here",
            )

            "other" -> LocalizedText.localize(
                "$origin под полем другой стороны — отсюда связь не выйдет",
                "$origin is under an other-side field — no link from here",
            )

            else -> LocalizedText.localize(
                "$origin под полем — отсюда связь не выйдет",
                "$origin is under a field — no link from here",
            )
        }

    /**
     * The map is rebuilt on every call, so the localized entries are computed at call time.
     * Unknown keys come back unchanged, as the raw key.
     */
    fun serviceName(key: String): String =
        mapOf(
            Pair("apple", "Apple"),
            Pair("google", "Google"),
            Pair("yandex", LocalizedText.localize("Яндекс", "Yandex")),
            Pair("telegram", "Telegram"),
            Pair("email", LocalizedText.localize("Почта", "Email")),
        )[key] ?: key

    fun putDownLimitMessage(count: Int): String {
        // A count of exactly 1 gets the one-at-a-time wording; any other count is quoted as a
        // maximum.
        val head = if (count == 1)
            LocalizedText.localize(
                "На землю — по одной штуке, остальное останется в ранце. ",
                "You can put down one at a time. The rest stays in your backpack. ",
            )
        else
            LocalizedText.localize(
                "На землю — не больше $count за раз, остальное останется в ранце. ",
                "You can put down up to $count at a time. The rest stays in your backpack. ",
            )
        val body = LocalizedText.localize(
            "Без позывного свёрток увидят и смогут поднять все. " +
                "С позывным — только этот игрок и ты сам.",
            "Leave the call sign empty and anyone can see and pick up the parcel. " +
                "Add one, and only that player and you can.",
        )
        // The head ends with a space, so the two parts read as consecutive sentences.
        return head + body
    }

    fun noCassettesMessage(): String =
        LocalizedText.localize(
            "Кассет нет — они выпадают при хаке",
            "No cassettes — hack spots to find some",
        )

    fun formatDistanceWithField(distance: Double, compassField: Long?): String {
        // The field suffix appears only for a positive value; null, zero or a negative value shows
        // the distance alone.
        val part = if (compassField != null && compassField > 0L)
            LocalizedText.localize(" · поле +", " · field +") + compassField.let { "${formatNumber(it.toDouble())}" }
        else
            ""
        return "${formatDistance(distance)}$part"
    }

    /**
     * Uppercasing with Locale.ROOT makes the result independent of the device locale's casing
     * rules.
     */
    fun putOnMessage(name: String): String =
        LocalizedText.localize(
            "ПОСТАВИТЬ НА «${name.uppercase(Locale.ROOT)}»",
            "PUT ON “${name.uppercase(Locale.ROOT)}”",
        )

    fun putDownCapsMessage(count: Int): String =
        if (count == 1)
            /**
             * As in putDownLimitMessage, exactly 1 gets its own wording and any other count is
             * quoted as a limit.
             */
            LocalizedText.localize("НА ЗЕМЛЮ — ПО ОДНОЙ ШТУКЕ", "PUT DOWN ONE AT A TIME")
        else
            LocalizedText.localize(
                "НА ЗЕМЛЮ — НЕ БОЛЬШЕ $count ЗА РАЗ", "PUT DOWN UP TO $count AT A TIME",
            )

    fun spotNotOnAirMessage(): String =
        LocalizedText.localize(
            "Точка не в эфире — нужна точка с лампами",
            "Spot isn't on air — pick one with lamps",
        )

    /**
     * Russian agrees the noun through pluralForm, so 2 gives "связи" and 11 gives "связей".
     */
    fun linkCount(count: Int): String =
        if (AppLocale.isEnglish())
            "$count ${if (count == 1) "link" else "links"}"
        else
            "$count ${pluralForm(count, "связь", "связи", "связей")}"

    fun pickUpMessage(count: Int): String =
        LocalizedText.localize(
            "ПОЛОЖИТЬ · $count ШТ.",
            "PUT IN · $count",
        )

    fun putDownShortMessage(count: Int): String =
        LocalizedText.localize(
            "ПОЛОЖИТЬ НА ЗЕМЛЮ · $count",
            "PUT DOWN · $count",
        )

    // Members used here but declared in other parts of the Strings object:
    //   fun turnEndMessage(value: Double?): String
    //   fun levelLabel2(level: Int): String
    //   fun formatDistance(meters: Double): String
    //   fun formatMeters(meters: Int): String
    //   fun cannotAddSpotMessage(): String

    /** Maps an error code to a short user-facing message. No raw codes on screen. */
    fun errorMessage(params: (String) -> Double?, code: String): String = when (code) {
        "bad_captured_at" -> LocalizedText.localize(
            ru = "На телефоне сбились дата или время — проверь их в настройках и отправь снова.",
            en = "Your phone's date or time is off. Check them in Settings and send again.",
        )
        "bad_position" -> LocalizedText.localize(
            ru = "Метка стоит в странном месте — поставь её заново.",
            en = "The pin is in an odd place. Place it again.",
        )
        "too_far" -> {
            // max_m arrives as a Double and is rounded by intParam; without it, the parenthetical
            // is left out. For example, 150.4 gives "Come closer (up to 150 m from you)."
            val maxM = intParam(params, "max_m")
            LocalizedText.localize(
                ru = "Метка слишком далеко — подойди ближе${if (maxM != null) " (не дальше ${formatMeters(maxM)})" else ""}.",
                en = "The pin is too far away. Come closer${if (maxM != null) " (up to ${formatMeters(maxM)} from you)" else ""}.",
            )
        }
        "zone" -> cannotAddSpotMessage()
        "photo_too_big" -> {
            // max_mb is not rounded and is shown with one decimal: 2.5 gives "up to 2.5 MB",
            // written with a comma in Russian.
            val maxMb = params("max_mb")
            LocalizedText.localize(
                ru = "Фото слишком большое${if (maxMb != null) ": до ${formatDecimal(maxMb)} МБ" else ""}.",
                en = "That photo is too big${if (maxMb != null) " (up to ${formatDecimal(maxMb)} MB)" else ""}.",
            )
        }
        "photo_required" -> LocalizedText.localize(
            ru = "Нужно фото объекта.",
            en = "Add a photo of the object.",
        )
        "upload_missing" -> LocalizedText.localize(
            ru = "Фото не дошло целиком — отправь ещё раз.",
            en = "The photo didn't come through in full. Send it again.",
        )
        "upload_hash" -> LocalizedText.localize(
            ru = "Фото не дошло целиком — отправь ещё раз.",
            en = "The photo didn't come through in full. Send it again.",
        )
        "upload_mismatch" -> LocalizedText.localize(
            ru = "Фото не дошло целиком — отправь ещё раз.",
            en = "The photo didn't come through in full. Send it again.",
        )
        "bad_upload" -> LocalizedText.localize(
            ru = "Фото не дошло целиком — отправь ещё раз.",
            en = "The photo didn't come through in full. Send it again.",
        )
        "upload_size" -> LocalizedText.localize(
            ru = "Фото не дошло целиком — отправь ещё раз.",
            en = "The photo didn't come through in full. Send it again.",
        )
        "name_required" -> LocalizedText.localize(
            ru = "Нужно название.",
            en = "Add a name.",
        )
        "capture_too_old" -> {
            // max_h is rounded to whole hours by intParam and is omitted when the lookup returns
            // null.
            val maxH = intParam(params, "max_h")
            LocalizedText.localize(
                ru = "Фото снято слишком давно${if (maxH != null) " (больше $maxH ч назад)" else ""} — сними место заново, стоя рядом.",
                en = "That photo was taken too long ago${if (maxH != null) " (more than $maxH h ago)" else ""}. Take a new one while standing near the place.",
            )
        }
        "too_close" -> {
            // The distance and the minimum are read separately, and each clause is added only if
            // its value is present. For example, 42.4 and 50 give "Too close to another spot: 42
            // m. Need at least 50 m."
            val dist = intParam(params, "dist_m")
            val min = intParam(params, "min_dist_m")
            LocalizedText.localize(
                ru = "Слишком близко к другой точке" +
                    (if (dist != null) ": ${formatMeters(dist)}" else "") +
                    (if (min != null) ", нужно не меньше ${formatMeters(min)}." else "."),
                en = "Too close to another spot" +
                    (if (dist != null) ": ${formatMeters(dist)}" else "") +
                    (if (min != null) ". Need at least ${formatMeters(min)}." else "."),
            )
        }
        "account_suspended" -> LocalizedText.localize(
            ru = "Аккаунт приостановлен — заявки недоступны.",
            en = "Your account is suspended, so you can't make submissions.",
        )
        "daily_limit" -> turnEndMessage(params("wait_s") ?: params("reset_s"))
        "too_long" -> LocalizedText.localize(
            ru = "Слишком длинный текст.",
            en = "That's too long.",
        )
        "photo_bad" -> LocalizedText.localize(
            ru = "Не получилось прочитать фото. Сними ещё раз.",
            en = "Couldn't read the photo. Take it again.",
        )
        "photo_small" -> LocalizedText.localize(
            ru = "Фото слишком маленькое. Сними ещё раз.",
            en = "That photo is too small. Take it again.",
        )
        "no_position" -> LocalizedText.localize(
            ru = "Не видно, где ты: подожди пару секунд и отправь ещё раз.",
            en = "Can't tell where you are. Wait a couple of seconds and send again.",
        )
        "subs_closed" -> LocalizedText.localize(
            ru = "Приём заявок сейчас закрыт.",
            en = "Submissions are closed right now.",
        )
        "not_found" -> LocalizedText.localize(
            ru = "Этой заявки больше нет.",
            en = "This submission no longer exists.",
        )
        "not_editable" -> LocalizedText.localize(
            ru = "Заявку уже рассмотрели — менять её нельзя.",
            en = "This submission has already been reviewed and can't be changed.",
        )
        "level" -> LocalizedText.localize(
            ru = "Предлагать точки можно с ${levelLabel2(intParam(params, "min_level") ?: 1)}.",
            en = "You can suggest spots once you reach ${levelLabel2(intParam(params, "min_level") ?: 1)}.",
        )
        else -> LocalizedText.localize(
            ru = "Не получилось отправить. Попробуй ещё раз.",
            en = "Couldn't send. Try again.",
        )
    }

    fun distanceLabel(meters: Double): String = formatDistance(meters)

    fun noStampsToLinkMessage(): String = LocalizedText.localize(
        ru = "Марок для связи нет. Хакай точки — с хака приходят марки.",
        en = "No stamps to link with. Hack spots — hacks give you stamps.",
    )

    /** Inserts header; shows the count only when there is a positive total. */
    fun insertsTitle(count: Int, total: Int): String {
        // A total of zero or below hides the counter, whatever the count is.
        if (total > 0) {
            return LocalizedText.localize(
                ru = "ВКЛАДЫШИ $count/$total",
                en = "INSERTS $count/$total",
            )
        }
        return LocalizedText.localize(ru = "ВКЛАДЫШИ", en = "INSERTS")
    }

    /** One decimal place; outside English the decimal point becomes a comma. */
    fun formatDecimal(value: Double): String {
        // Locale.US fixes a dot as the separator, so the replace below always finds it; %.1f
        // rounds half up, so 1.25 gives "1.3", shown as "1,3" outside English.
        val text = String.format(Locale.US, "%.1f", value)
        if (AppLocale.isEnglish()) {
            return text
        }
        return text.replace(".", ",")
    }

    /** Reads a numeric parameter and rounds it to the nearest whole number. */
    fun intParam(params: (String) -> Double?, key: String): Int? {
        // The lookup function comes from the caller, and a missing key gives null instead of 0.
        val value = params(key)
        if (value != null) {
            // roundToInt rounds ties up, so 2.5 becomes 3 and -2.5 becomes -2, and it throws on
            // NaN.
            return value.roundToInt()
        }
        return null
    }

    /**
     * The prefix and the rounded distance are concatenated, as in "NEAR · 40 m".
     */
    fun nearLabel(meters: Double): String =
        LocalizedText.localize(ru = "РЯДОМ · ", en = "NEAR · ") + formatDistance(meters)

    fun noMoreLinksMessage(): String = LocalizedText.localize(
        ru = "Отсюда больше связей нет",
        en = "No more links from here",
    )

    /** Explains a failed device/app integrity check; unknown or missing reasons get a general hint. */
    fun integrityFailureMessage(reason: String?): String {
        // English returns plain strings per reason key, and a null or unknown reason falls through
        // to the general hint.
        if (AppLocale.isEnglish()) {
            return when (reason) {
                "integrity_failed" -> "Couldn't confirm the game was installed from game.example or a store. Reinstall it, update your phone and check again."
                "integrity_no_gms" -> "The game needs Google Play services on this phone. Install them and check again."
                "integrity_risky_apps" -> "Play Protect found apps that can control the screen or the game. Remove them or turn off their screen access, then check again."
                "integrity_update" -> "This Android version is no longer supported. Update it in your phone settings and check again."
                "integrity_modified" -> "The game doesn't run on phones with root or an unlocked bootloader. Restore the factory firmware, lock the bootloader and check again."
                "integrity_play_protect" -> "Turn on Play Protect in Google Play and check again."
                else -> "Make sure your phone is up to date and unmodified, and the game is from game.example or a store. Then check again."
            }
        }
        // The Russian branch maps the same reason keys, and a null or unknown reason gets its
        // general hint.
        return when (reason) {
            "integrity_failed" -> "Не удалось подтвердить, что игра установлена с game.example или из магазина. Переустанови её, обнови систему и проверь снова."
            "integrity_no_gms" -> LocalizedText.localize(
                ru = "Игре нужны сервисы Google Play на этом телефоне. Установи их и проверь снова.",
                en = "The game needs Google Play services on this phone. Install them and check again.",
            )
            "integrity_risky_apps" -> "Play Защита нашла на телефоне приложения, которые могут управлять экраном или игрой. Удали их или запрети им доступ к экрану и проверь снова."
            "integrity_update" -> "Эта версия Android больше не поддерживается. Обнови её в настройках телефона и проверь снова."
            "integrity_modified" -> "На телефоне с root или разблокированным загрузчиком игра не работает. Верни заводскую прошивку и закрытый загрузчик и проверь снова."
            "integrity_play_protect" -> LocalizedText.localize(
                ru = "Включи Play Защиту в Google Play и проверь снова.",
                en = "Turn on Play Protect in Google Play and check again.",
            )
            else -> "Проверь, что система обновлена и не изменена, а игра установлена с game.example или из магазина, — и проверь снова."
        }
    }


    // Part of the Strings object that builds player-facing text for echo limits, action titles,
    // spot and item labels, error and status messages, counts, progress and durations. The helpers
    // pluralForm(Int, String, String, String): String, directionLabel(String): String,
    // untitledLabel(): String and itemTitle(ItemInfo): String are declared elsewhere in the object.
    fun echoLimitHint(kept: Int): String = LocalizedText.localize(
        "ВЛЕЗЕТ ТОЛЬКО ЭХО $kept — ОСТАЛЬНОЕ ПРОПАДЁТ",
        "ONLY $kept ECHO FITS — THE REST IS LOST",
    )
    /**
     * Only "edit" and "report" have their own titles; any other mode, including an empty one, gets
     * the new-spot title.
     */
    fun actionTitle(mode: String): String = when (mode) {
        "edit" -> LocalizedText.localize("Правка точки", "Spot edit")
        "report" -> LocalizedText.localize("Жалоба", "Report")
        else -> LocalizedText.localize("Новая точка", "New spot")
    }
    /**
     * A known accuracy is shown as ±N metres before the waiting text; null shows only the waiting
     * text.
     */
    fun describeAccuracyWait(meters: Int?): String = if (meters != null) {
        LocalizedText.localize(
            "±$meters м · ждём точный сигнал",
            "±$meters m · waiting for precise location",
        )
    } else {
        LocalizedText.localize("ждём точный сигнал", "waiting for precise location")
    }
    fun noSignalMessage(): String = LocalizedText.localize(
        "Отсюда связь не дотянется ни до одной твоей марки. Хакай точки рядом — будут марки. Почему не дотянется — в «СПИСКЕ МАРОК».",
        "From here, a link can't reach any of your stamps. Hack nearby spots to get more. STAMPS shows why each one is out of reach.",
    )
    fun itemLabel(code: String): String {
        // Prefix and exact-code checks run top to bottom and the first match wins; only codes
        // matching none of them reach the group lookup.
        return when {
            code.startsWith("ins:") -> LocalizedText.localize("ВКЛАДЫШ", "INSERT")
            // The part after the three-letter prefix is shown as-is with no level check, so "res5"
            // becomes "L5" and "xmp3" becomes "S3" in English.
            code.startsWith("res") -> LocalizedText.localize("Л", "L") + code.drop(3)
            code.startsWith("xmp") -> LocalizedText.localize("У", "S") + code.drop(3)
            code.startsWith("key:") -> LocalizedText.localize("МАРКА", "STAMP")
            code.startsWith("shield_") -> LocalizedText.localize("ИЗОЛЕНТА", "DUCT TAPE")
            code.startsWith("amp_") -> LocalizedText.localize("АНТЕННА", "ANTENNA")
            code.startsWith("heat_") -> LocalizedText.localize("РАДИАТОР", "RADIATOR")
            code.startsWith("multi_") -> LocalizedText.localize("БЛОКНОТ", "NOTEPAD")
            code.startsWith("sling_") -> LocalizedText.localize("РОГАТКА", "SLINGSHOT")
            code == "tape_rew" -> "◀◀ REW"
            code == "tape_fwd" -> "FWD ▶▶"
            code == "pencil_case" -> LocalizedText.localize("ПЕНАЛ", "PENCIL CASE")
            code == "stamp_album" -> LocalizedText.localize("КЛЯССЕР", "STAMP ALBUM")
            code == "piggy_bank" -> LocalizedText.localize("СКОРОВАРКА", "PRESSURE COOKER")
            code == "krona" -> LocalizedText.localize("КРОНА", "KRONA")
            else -> {
                val item = ItemGroup.lampGroup
                // The group found for the code decides which label and level format apply.
                val group = GameScreens3.findByCode(code)
                // Level suffix after the group's prefix, accepted only within 1..8
                val level = if (group.levelled) group.prefixes.firstOrNull { code.startsWith(it) }
                    ?.let { prefix ->
                        code.removePrefix(prefix).toIntOrNull()?.takeIf { it in 1..8 }
                    } else {
                        // Groups without levels never get a level, so they fall back to their full
                        // name.
                        null
                    }
                val isEngine = code != "krona" &&
                    group.id == ItemGroup.gizmoGroup.id &&
                    code.split("_").lastOrNull()?.let { it in setOf("c", "r", "vr") } == true
                // Battery and precise groups show a short prefix plus the level when one was
                // parsed, and otherwise the full name. Cassettes have no level form, and every
                // other group reads as a generic item.
                when (group.id) {
                    ItemGroup.batteryGroup.id -> level?.let {
                        "${LocalizedText.localize("Б", "B")}$it"
                    } ?: LocalizedText.localize("БАТАРЕЙКА", "BATTERY")
                    ItemGroup.tapeGroup.id -> LocalizedText.localize("КАССЕТА", "CASSETTE")
                    ItemGroup.preciseGroup.id -> level?.let {
                        "${LocalizedText.localize("ТУ", "PS")}$it"
                    } ?: LocalizedText.localize("ТОЧНЫЙ", "PRECISE")
                    else -> LocalizedText.localize("ПРЕДМЕТ", "ITEM")
                }
            }
        }
    }
    /**
     * Checks run in order and the first match returns: no direction means a free spot, then the
     * player's own spot unless it is on tape, then tape, hidden owner, named owner, automaton
     * keeper, and finally the bare direction.
     */
    fun spotDescription(
        isMine: Boolean,
        directionKey: String?,
        anchorName: String?,
        hasKeeper: Boolean,
        onTape: Boolean,
        anonymousOwner: Boolean,
    ): String {
        if (directionKey == null) {
            return LocalizedText.localize("НИЧЬЯ ТОЧКА", "FREE SPOT")
        }
        if (isMine && !onTape) {
            return LocalizedText.localize("ТВОЯ ТОЧКА", "YOUR SPOT")
        }
        val compass = directionLabel(directionKey)
        // The anchor name is trimmed and null becomes empty, so a blank name counts as absent in
        // the checks below.
        val anchor = anchorName?.trim().orEmpty()
        if (onTape) {
            // On tape, the anchor name or the fallback label is uppercased with the default locale
            // and shown after the direction.
            return "$compass · ${anchor.ifEmpty { LocalizedText.localize("ПЕРСОНАЖ СТОРОНЫ", "ON TAPE") }.uppercase()}"
        }
        if (anonymousOwner) {
            return "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ СКРЫТ", "OWNER HIDDEN")}"
        }
        return when {
            // A named owner gets ⚙ before the name when a keeper is present; without a name, a
            // keeper shows as the automaton label.
            anchor.isNotEmpty() -> "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ ", "OWNER ")}${if (hasKeeper) "⚙ " else ""}$anchor"
            hasKeeper -> "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ ", "OWNER ")}⚙ ${LocalizedText.localize("АВТОМАТОН", "AUTOMATON")}"
            else -> compass
        }
    }
    fun submissionSentMessage2(name: String): String {
        // ifBlank catches empty and whitespace-only names, but a non-blank name keeps any
        // surrounding spaces.
        val title = name.ifBlank { untitledLabel() }
        return LocalizedText.localize(
            "Заявка «$title» отправлена на проверку",
            "Submission “$title” sent for review",
        )
    }
    /**
     * Unlike the two-argument overload, an unknown code yields null here, so the caller decides on
     * a fallback.
     */
    fun errorMessage(code: String): String? = when (code) {
        "account_suspended" -> LocalizedText.localize(
            "Аккаунт приостановлен — жалобы сейчас недоступны.",
            "Your account is suspended, so you can't send reports right now.",
        )
        "report_limit" -> LocalizedText.localize(
            "На сегодня жалоб хватит. Спасибо!",
            "That's enough reports for today. Thanks!",
        )
        "player" -> LocalizedText.localize(
            "Игрок недоступен.",
            "This player isn't available.",
        )
        "own" -> LocalizedText.localize(
            "На себя пожаловаться нельзя.",
            "You can't report yourself.",
        )
        "bot" -> LocalizedText.localize(
            "Это автоматон — он играет по правилам игры.",
            "That's an automaton. It plays by the rules.",
        )
        else -> null
    }
    fun targetHint(): String = LocalizedText.localize(
        "Выбери цель: тап, удержание — подробнее",
        "Pick a target: tap, or hold for details",
    )
    fun itemSummary(definition: ItemInfo, quantity: Int, locked: Boolean): String {
        // The noun agrees with quantity through pluralForm: Russian 2 gives "штуки" and 5 gives
        // "штук", while English passes the same word for few and many.
        val quantityText = "$quantity ${pluralForm(
            quantity,
            LocalizedText.localize("штука", "item"),
            LocalizedText.localize("штуки", "items"),
            LocalizedText.localize("штук", "items"),
        )}"
        val lockedNote = if (locked) {
            LocalizedText.localize(", закрыто для твоего уровня", ", locked for your level")
        } else {
            ""
        }
        // Joins the title, the count and the optional lock note, as in "title, 2 items, locked for
        // your level".
        return "${itemTitle(definition)}, $quantityText$lockedNote"
    }
    fun describeCounts(glyphs: Int?, phrases: Int?, version: String?, keeper: String?): String {
        // Parts are added in a fixed order (version, keeper, glyphs, phrases) and joined with " ·
        // "; if all are absent, the result is an empty string.
        val parts = mutableListOf<String>()
        // An empty version or keeper is skipped just like null.
        version?.takeIf { it.isNotEmpty() }?.let { parts += "v$it" }
        keeper?.takeIf { it.isNotEmpty() }?.let { parts += it }
        // Glyphs are shown for any non-null count, including 0, while phrases need a positive
        // count. For example, version "2", 3 glyphs and 0 phrases give "v2 · 3 glyphs".
        glyphs?.let {
            val word = pluralForm(
                it,
                LocalizedText.localize("глиф", "glyph"),
                LocalizedText.localize("глифа", "glyphs"),
                LocalizedText.localize("глифов", "glyphs"),
            )
            parts += "$it $word"
        }
        phrases?.takeIf { it > 0 }?.let {
            val word = pluralForm(
                it,
                LocalizedText.localize("фраза", "phrase"),
                LocalizedText.localize("фразы", "phrases"),
                LocalizedText.localize("фраз", "phrases"),
            )
            parts += "$it $word"
        }
        return parts.joinToString(" · ")
    }
    /**
     * Null progress, or a value of 1 or more, shows the bare label without a percentage.
     */
    fun sendingProgress(progress: Float?): String = if (progress == null || progress >= 1f) {
        LocalizedText.localize("ОТПРАВЛЯЕТСЯ…", "SENDING…")
    } else {
        // toInt truncates, so 0.456 shows 45 and 0.999 shows 99.
        val percent = (progress * 100f).toInt()
        LocalizedText.localize("ОТПРАВЛЯЕТСЯ… $percent %", "SENDING… $percent%")
    }
    fun formatDuration4(seconds: Double): String {
        // Seconds are rounded up and floored at 0: 3725.2 becomes 3726 and reads "1:02:06", 59.1
        // reads "1:00", and negative or non-finite input reads "0:00".
        val total = max(0, seconds.ceilSafe())
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        // Hours appear only when there is at least one; with hours, minutes are zero-padded, and
        // without them, minutes are unpadded.
        return if (h > 0) {
            "%d:%02d:%02d".format(Locale.US, h, m, s)
        } else {
            "%d:%02d".format(Locale.US, m, s)
        }
    }
    // Rounds up; infinite and NaN values count as 0
    private fun Double.ceilSafe(): Int {
        if (!this.isFinite()) return 0
        // Finite values beyond the Int range saturate to Int.MAX_VALUE or Int.MIN_VALUE under
        // Kotlin's toInt.
        return kotlin.math.ceil(this).toInt()
    }
    fun noLocationAccessMessage(): String = LocalizedText.localize(
        "НЕТ ДОСТУПА К МЕСТУ · ВКЛЮЧИ В НАСТРОЙКАХ",
        "NO LOCATION ACCESS · TURN IT ON IN SETTINGS",
    )

    // Messages and Strings are one text table in two objects: the texts of Messages that are
    // asked for under the name Strings.
    fun localize(ru: String, en: String): String = LocalizedText.localize(ru, en)
    /**
     * These forwarders return whatever Messages builds, so a text changed there changes under this
     * name too.
     */
    fun formatNumber(value: Double): String = Messages.formatNumber(value)
    /**
     * The Long overload converts to Double first, which holds integers exactly only up to 2^53.
     */
    fun formatNumber(value: Long): String = Messages.formatNumber(value.toDouble())
    fun shortenCode(code: String): String = Messages.shortenCode(code)
    /**
     * Reads a property of Messages and exposes it as a function here.
     */
    fun untitledLabel(): String = Messages.untitledLabel
    fun backpackFullLabel(): String = Messages.backpackFullLabel()
    fun directionLabel(d: String): String = Messages.directionLabel(d)
    fun itemTitle(item: ItemInfo): String = Messages.itemTitle(item)
    fun itemName(kind: String): String = Messages.itemName(kind)
    fun itemDescription(kind: String, gi: InventorySpace?): String = Messages.itemDescription(kind, gi)
    fun cannotAddSpotMessage(): String = Messages.cannotAddSpotMessage()
    fun doneLabel(): String = Messages.doneLabel()
    fun turnEndMessage(w: Double?): String = Messages.turnEndMessage(w)
    fun getApproveLabel(): String = Messages.getApproveLabel()
    fun rejectionMessage(params: Function1<String, Any?>, reason: String): String = Messages.rejectionMessage(params, reason)
    fun rarityLabel(code: String, rarity: String?): String? = Messages.rarityLabel(code, rarity)
    fun rarityLabel(rarity: String): String = Messages.rarityLabel(rarity)
    fun ofCountText(n: Int, total: Int): String = Messages.ofCountText(n, total)
    fun getPhotoStatusHint(state: String?): String? = Messages.getPhotoStatusHint(state)
    fun formatTimestamp2(d: Double): String = Messages.formatTimestamp2(d)
    fun formatDuration(ms: Double): String = Messages.formatDuration(ms)
    fun displayNameOrDeleted(player: ReportPlayer?): String = Messages.displayNameOrDeleted(player)
    fun cancelButtonText(): String = Messages.cancelButtonText()
    fun helpText(): String = Messages.helpText()
    fun stampRoundLabel(year: Int): String = Messages.stampRoundLabel(year)
    fun formatCountOf(count: Int, limit: Int?): String = Messages.formatCountOf(count, limit)

    // The same texts under the other names their callers give them.
    fun tr(ru: String, en: String): String = LocalizedText.localize(ru, en)
    /**
     * tr and pick make the same localize call as localize, under the names their callers use.
     */
    fun pick(ru: String, en: String): String = LocalizedText.localize(ru, en)
    fun rejectLabel(): String = Messages.getRejectLabel()
    fun getDoneLabel(): String = Messages.doneLabel()
    fun tierName(tier: Int): String = Messages.getTierName(tier)
    fun alreadyLinkedMessage(): String = Messages.alreadyLinkedLabel()
    fun closeLabel(): String = Messages.closeButtonText()
    fun cancelLabel(): String = Messages.cancelButtonText()
    fun cancel(): String = Messages.cancelButtonText()
    /**
     * cancel exists as both a function and a property; the getter calls Messages on every read
     * instead of caching a value.
     */
    val cancel: String get() = Messages.cancelButtonText()
    fun medalDescription(m: MedalInfo): String = Messages.tierSummary(m)
    fun formatDouble(value: Double): String = formatDecimal(value)
    /**
     * The tier string is first turned into a rank by Messages and then named, so it shows the same
     * text as tierName for that rank.
     */
    fun tierLabel(tier: String): String = Messages.getTierName(Messages.tierRank(tier))
    fun dismissLabel(): String = Messages.closeButtonText()
    /**
     * Built here directly with localize, unlike its neighbours, which forward to Messages.
     */
    fun launchError(): String = localize("Не удалось открыть окно выбора файла", "Could not open the file picker")
}
