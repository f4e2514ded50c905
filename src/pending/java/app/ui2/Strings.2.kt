package app.ui2

import java.util.Locale
import kotlin.math.roundToInt

// User-facing message builders of the Strings object, covering cross-link, level, cycle,
// item, link, submission, spot and lamp texts. They rely on these members declared elsewhere
// in the object:
// fun untitledLabel(): String
// fun formatNumber(d: Double): String
// fun formatDecimal(d: Double): String
object Strings {
    fun crossLinkMessage(fromName: String?, toName: String?, side: String?): String =
        if (fromName == null || toName == null || side == null)
            LocalizedText.localize(
                "Пересечёт другую связь",
                "Would cross another link",
            )
        else if (AppLocale.isEnglish()) {
            // Any side value other than "own" is treated as the other side, including unexpected
            // strings.
            val whose = if (side == "own") "your side" else "the other side"
            "Would cross the $fromName — $toName link of $whose"
        } else {
            val whose = if (side == "own") "твоей стороны" else "другой стороны"
            "Пересечёт связь $fromName — $toName $whose"
        }

    fun levelLabel2(level: Int): String =
        if (AppLocale.isEnglish()) "level $level" else "$level уровня"

    fun cycleStatus(state: CycleProgress): String =
        LocalizedText.localize(
            "цикл ${state.cycle} · оборот ${state.place} из ${state.places}",
            "cycle ${state.cycle} · turn ${state.place} of ${state.places}",
        )

    fun itemsGoneMessage(itemCount: Int, kindCount: Int): String =
        if (kindCount > 1)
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
        // Without a distance, only the bare "Too far" label is used. Without a reach, nothing more
        // is appended.
        val head = LocalizedText.localize("Далеко", "Too far") + (if (distance == null) "" else ": ${formatDistance(distance!!)}")
        if (reach == null) {
            return head
        }
        val reachLabel = LocalizedText.localize(". Отсюда достаёт на ", ". Reach from here: ")
        return "$head$reachLabel${formatDistance(reach!!)}"
    }

    // English: one/many; Russian: one/few/many by the last digits of the count.
    fun pluralForm(count: Int, one: String, few: String, many: String): String =
        if (AppLocale.isEnglish())
            /**
             * English uses the singular only for exactly 1 (or −1), so 0 reads as plural.
             */
            if (Math.abs(count) == 1) one else many
        else {
            // Taking the absolute value makes negative counts pick the same form as positive ones.
            val mod100 = Math.abs(count) % 100
            val mod10 = mod100 % 10
            // Counts ending in 11–14 take the many form even though their last digit is 1–4. So 11
            // and 112 → many, 21 → one, 22 → few, 25 → many.
            if (mod100 in 11..14) many
            else if (mod10 == 1) one
            else if (mod10 in 2..4) few
            else many
        }

    fun unavailableMessage(reason: String?): String {
        val base = LocalizedText.localize("недоступно", "unavailable")
        return base + (if (reason == null) "" else ". $reason")
    }

    fun formatDistance(meters: Double): String {
        // roundToInt throws on NaN, so non-finite distances are shown as 0 m rather than rounded.
        val rounded = if (meters.isFinite()) meters.roundToInt() else 0
        return formatMeters(rounded)
    }

    fun playerHiddenMessage(): String =
        LocalizedText.localize("игрок скрыт", "player hidden")

    fun linkLimitMessage(linkLimit: Int?, origin: String): String {
        // With no limit given, the message states 8 links.
        val limit = linkLimit ?: 8
        return if (AppLocale.isEnglish())
            "$origin already has $limit links — no more"
        else
            "У точки $origin уже $limit ${pluralForm(limit, "связь", "связи", "связей")} — больше нельзя"
    }

    fun spotNumber(number: Int): String =
        LocalizedText.localize("Номер точки $number", "Spot number $number")

    /**
     * Always shows at least 1 s, because the seconds are rounded up and NaN or infinite input
     * counts as 1. Examples: 0.2 → "1 s", 3600 → "1 h", 3661 → 62 min → "1 h 2 min".
     */
    fun formatDuration2(seconds: Double): String {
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
        return if (m == 0)
            "$hh $h"
        else
            "$hh $h $m $min"
    }

    /**
     * From 1000 m on, the value is given in kilometres via formatDecimal, so 1500 →
     * formatDecimal(1.5) + " km". Below that it is whole metres.
     */
    fun formatMeters(m: Int): String =
        if (m >= 1000) "${formatDecimal(m / 1000.0)}${LocalizedText.localize(" км", " km")}"
        else "$m${LocalizedText.localize(" м", " m")}"

    fun spotGoneMessage(): String =
        LocalizedText.localize("ТОЧКИ БОЛЬШЕ НЕТ", "SPOT IS GONE")

    fun lampsNeededMessage(spotA: Int?, spotB: Int?, needed: Int): String {
        // The required count is kept within 1..8, so needed = 0 asks for 1 lamp and needed = 12
        // asks for 8.
        val req = needed.coerceIn(1, 8)
        // A null count is never treated as short. One spot is named only when exactly that spot is
        // short. When both or neither are short, the generic text for both spots is shown.
        val aStuff = spotA != null && spotA < req
        val bStuff = spotB != null && spotB < req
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
            LocalizedText.localize("Нужно 8 ламп на обеих точках", "Both spots need all 8 lamps")
        else
            LocalizedText.localize(
                "Нужно от $req ламп на обеих точках", "Both spots need $req+ lamps",
            )
    }

    fun shortLevelLabel(level: Int): String =
        LocalizedText.localize("ур. $level", "lvl $level")

    fun submissionFailedMessage(name: String): String {
        // Blank or whitespace-only names fall back to untitledLabel() in both languages.
        val clean = name.trim()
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
        return LocalizedText.localize(
            ru,
            "To use it, turn on PRECISE above the STRIKE button. Radius ◎ ${radius.roundToInt()} m, so stand by the lamp.",
        )
    }

    fun submissionSentMessage(name: String): String {
        // Blank or whitespace-only names fall back to untitledLabel() in both languages.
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
     * Null or any unknown side gives the text that names no side.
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

    fun serviceName(key: String): String =
        mapOf(
            Pair("apple", "Apple"),
            Pair("google", "Google"),
            Pair("yandex", LocalizedText.localize("Яндекс", "Yandex")),
            Pair("telegram", "Telegram"),
            Pair("email", LocalizedText.localize("Почта", "Email")),
        )[key] ?: key

    fun putDownLimitMessage(count: Int): String {
        // Only a count of exactly 1 uses the "one at a time" wording. Every other value, including
        // 0, is put into the "up to" text.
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
        return head + body
    }

    fun noCassettesMessage(): String =
        LocalizedText.localize(
            "Кассет нет — они выпадают при хаке",
            "No cassettes — hack spots to find some",
        )

    fun formatDistanceWithField(distance: Double, compassField: Long?): String {
        // The field part is appended only for a positive value. Null and zero give the bare
        // distance.
        val part = if (compassField != null && compassField > 0L)
            LocalizedText.localize(" · поле +", " · field +") + compassField.let { "${formatNumber(it.toDouble())}" }
        else
            ""
        return "${formatDistance(distance)}$part"
    }

    /**
     * Locale.ROOT keeps upper-casing the same whatever the device locale is.
     */
    fun putOnMessage(name: String): String =
        LocalizedText.localize(
            "ПОСТАВИТЬ НА «${name.uppercase(Locale.ROOT)}»",
            "PUT ON “${name.uppercase(Locale.ROOT)}”",
        )

    fun putDownCapsMessage(count: Int): String =
        if (count == 1)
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
}
