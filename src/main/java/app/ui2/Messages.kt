/*
 * Builds the game's user-facing texts, from button labels, item names and descriptions to server
 * rejection messages, number formats and durations. Nearly every method writes a Russian and an
 * English version and hands both to LocalizedText.localize, either directly, through S, or through
 * the String.localize extension; a few branch on AppLocale.isEnglish themselves. Numbers and times
 * are formatted by local helpers such as formatThousands, formatDuration, formatDuration5 and
 * formatNumber, or forwarded to Strings, whose helpers the bottom section re-exposes under the
 * names callers use. No text is cached: getters and maps are rebuilt on each call, so a language
 * switch shows up on the next call. Server reason codes are turned into texts by lookup tables
 * built from when branches, each ending in a generic fallback.
 */
package app.ui2

import app.core.TextBuilder
import app.strings.StringParts
import app.text.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.ceil

/**
 * Тексты интерфейса: у каждого есть русский и английский вариант, выбор идёт по `isEnglish`.
 */
object Messages {
    // The ru/en pick (LocalizedText.localize) under the names this file calls it by.
    private val isEnglish: Boolean get() = AppLocale.isEnglish()

    /**
     * Russian always comes first and English second; every S call below keeps that order, so
     * swapping the arguments would show each language the other one's text.
     */
    private fun S(ru: String, en: String): String = LocalizedText.localize(ru, en)

    /**
     * The receiver is the Russian text and the argument the English one, so
     * "ОДОБРИТЬ".localize("APPROVE") reads the same as S("ОДОБРИТЬ", "APPROVE").
     */
    private fun String.localize(en: String): String = LocalizedText.localize(this, en)

    /**
     * Takes the wait in seconds and picks a unit by size: under one minute it shows seconds, under
     * sixty minutes it shows minutes, otherwise hours. Each unit is rounded up, so the shown time
     * is never shorter than the real wait. A null wait counts as zero and gives "Reset in 0 s".
     * The Russian minutes and hours go through pluralForm, and the English uses short unit
     * letters.
     */
    fun turnEndMessage(w: Double?): String {
        val wait = w ?: 0.0
        val mins = wait / 60.0
        if (mins < 1.0) {
            // Rounding up keeps a fractional wait from showing as zero: 0.2 s gives 1 s and 59.1 s
            // gives 60 s.
            val s = Math.ceil(wait).toInt()
            return LocalizedText.localize(
                "На сегодня всё. До сброса осталось $s с",
                "That's enough for today. Reset in $s s"
            )
        }
        if (mins < 60.0) {
            // Example: 90 s gives mins = 1.5, so m = 2 and the text reads "Reset in 2 min".
            val m = Math.ceil(mins).toInt()
            val ru = "На сегодня всё. До сброса осталось ${pluralForm(m, "минута", "минуты", "минут")}"
            val en = "That's enough for today. Reset in $m min"
            return LocalizedText.localize(ru, en)
        }
        // Hours are rounded up too. 3601 s gives 60.02 minutes, 1.0003 hours and h = 2, so a wait
        // just over one hour shows as 2 h.
        val h = Math.ceil(mins / 60.0).toInt()
        val ru = "На сегодня всё. До сброса осталось ${pluralForm(h, "час", "часа", "часов")}"
        val en = "That's enough for today. Reset in $h h"
        return LocalizedText.localize(ru, en)
    }

    /**
     * The generic failure text. rejectionMessage falls back to it for any reason code it doesn't
     * know, and glyphPackError's else branch repeats the same pair of texts.
     */
    @JvmStatic
    fun errorMessage(): String =
        LocalizedText.localize("Не получилось. Попробуй позже.", "Something went wrong. Try again later.")

    /**
     * "enl" and "res" give the same label in both languages. Every other value, including the
     * empty string that the nullable overload passes for null, gives the localized free label.
     */
    fun directionLabel(d: String): String = when (d) {
        "enl" -> "FWD"
        "res" -> "REW"
        else -> LocalizedText.localize("НИЧЬЯ", "FREE")
    }

    /**
     * Each of these labels is a getter rather than a stored value, so it calls localize on every
     * read and follows the current language.
     */
    val routeLabel: String get() = LocalizedText.localize("МАРШРУТ", "ROUTE")
    val untitledLabel: String get() = LocalizedText.localize("Без названия", "Untitled")

    /**
     * Returns null when rarity is null or is not one of c, r or vr. English uses a single set of
     * words. Russian chooses the masculine adjectives for codes starting with heat_ or multi_,
     * which matches the gender of the names itemKindName gives them (радиатор, блокнот). Every
     * other code gets the feminine forms, which match изолента, антенна, рогатка and примочка.
     */
    fun rarityLabel(code: String, rarity: String?): String? {
        val isFactory = code.startsWith("heat_") || code.startsWith("multi_")
        // The map is built again on each call and is chosen before rarity is looked at, so the
        // language and the code prefix decide the word set and rarity only picks the entry.
        val map = if (isEnglish) {
            mapOf("c" to "COMMON", "r" to "RARE", "vr" to "VERY RARE")
        } else if (isFactory) {
            mapOf("c" to "ОБЫЧНЫЙ", "r" to "РЕДКИЙ", "vr" to "ОЧЕНЬ РЕДКИЙ")
        } else {
            mapOf("c" to "ОБЫЧНАЯ", "r" to "РЕДКАЯ", "vr" to "ОЧЕНЬ РЕДКАЯ")
        }
        return rarity?.let { map[it] }
    }

    val loadLabel: String get() = LocalizedText.localize("ЗАГРУЗИТЬ", "LOAD")

    /**
     * The piggy_bank code gets its own word in the object form the Russian sentence needs. Every
     * other code uses itemLabel from Strings. Either way the result is "OPEN " plus that name.
     */
    fun openLabel(code: String): String {
        val what = if (code == "piggy_bank") {
            LocalizedText.localize("СКОРОВАРКУ", "PRESSURE COOKER")
        } else {
            itemLabel(code)
        }
        return LocalizedText.localize("ОТКРЫТЬ ", "OPEN ") + what
    }

    /**
     * A tier of 0 or below means no tier yet. A positive tier goes through getTierName, which
     * clamps it into 0..5, so tier 9 still reads as Onyx. Example: label "Walker" with tier 3 in
     * English gives "Walker, Gold".
     */
    fun tierSummary(m: MedalInfo): String {
        val tierPart = if (m.tier > 0) {
            getTierName(m.tier)
        } else {
            LocalizedText.localize("ступени пока нет", "No tier yet")
        }
        return m.label + ", " + tierPart
    }

    /**
     * The minimum lamp count comes from the server limits, or 8 when they aren't loaded. At 8 or
     * more the fixed text about all 8 lamps is shown. Below that the count goes into the text, so
     * lamps = 5 gives "with 5+ lamps lit" in English.
     */
    fun linkHint(): String {
        val lamps = getLinkNewMinLamps()
        if (lamps >= 8) {
            return LocalizedText.localize(
                "Связать можно, стоя у своей точки с 8 лампами",
                "You can link standing at your own spot with all 8 lamps lit"
            )
        }
        // The Russian forms are the genitive that follows "от", so the second and third plural
        // forms here are the same word.
        val ru = "Связать можно, стоя у своей точки, где горит от $lamps ${pluralForm(lamps, "лампы", "ламп", "ламп")}"
        val en = "You can link standing at your own spot with $lamps+ lamps lit"
        return LocalizedText.localize(ru, en)
    }

    val reportSheetTitle: String get() = LocalizedText.localize("Нарушение", "Violation")

    /**
     * Only the Russian text uses count, through reportCountLabel, giving for example "3 жалобы ·
     * ✓". The English always reads "Reported · ✓" whatever the count is.
     */
    fun reportedLabel(count: Int): String {
        val ru = "${reportCountLabel(count)} · $TXT_REPORTED"
        val en = "Reported · $TXT_REPORTED"
        return LocalizedText.localize(ru, en)
    }

    val needRewardLabel: String get() = LocalizedText.localize("нужна награда", "needs a reward")
    val needRewardButton: String
        get() = LocalizedText.localize("НАЧИСЛЯТЬ, КОГДА НАЙДЕШЬ НАГРАДУ", "CREDIT MAY BE DUE")
    val creditedButton: String get() = LocalizedText.localize("НАЧИСЛЯЕТ, КОГДА НАЙДЁТ НАГРАДУ", "WAITING FOR THE REWARD")
    val needRewardDetailTitle: String get() = LocalizedText.localize("НАЧИСЛЯТЬ можно", "Credit may be due")
    val needRewardDetailBody: String
        get() = LocalizedText.localize(
            "Точка услышана, и стоит пустая ячейка. Кто-то увидел, что кнопка готова, и твоя экспедиция отправится, когда сам найдёт награду тут. Звать искать не надо.",
            "The spot is heard, and there's a free slot waiting. Someone saw the button ready, and your expedition goes out when they find a reward here on their own. No need to ask them to look."
        )
    val creditedDetailTitle: String get() = LocalizedText.localize("НАЧИСЛЯЕТ, когда найдёт награду", "Waiting for the reward")
    val creditedDetailBody: String
        get() = LocalizedText.localize(
            "Точка услышана. Если кто-то клюнет, его экспедиция отправится, как только сам найдёт награду тут. Звать искать не надо.",
            "The spot is heard. If someone bites, their expedition goes out as soon as they find a reward here on their own. No need to ask them to look."
        )

    /**
     * A duration in whole minutes of at least one minute is shown in minutes, and anything else in
     * seconds. Examples: 120 gives "2 min of scanning", 90 gives "90 sec" and 0 gives "0 sec",
     * because m is 0 then.
     */
    fun procDurationLabel(s: Int): String {
        val m = s / 60
        val ru = if (s % 60 == 0 && m >= 1) {
            "${pluralForm(m, "минута", "минуты", "минут")} поиска"
        } else {
            "${pluralForm(s, "секунда", "секунды", "секунд")} поиска"
        }
        // The English passes the same word for all three plural forms, so only the count changes
        // between values.
        val en = if (s % 60 == 0 && m >= 1) {
            "${pluralForm(m, "min", "min", "min")} of scanning"
        } else {
            "${pluralForm(s, "sec", "sec", "sec")} of scanning"
        }
        return LocalizedText.localize(ru, en)
    }

    /**
     * The key is lowercased first, so "KEYS" and "keys" both match. Some entries give the same
     * text in both languages, and some defer to itemLabel or shortenCode. A key that matches no
     * entry falls to the else branch.
     */
    fun spareHighlightLabel(k: String): String {
        val k = k.lowercase()
        return when (k) {
            "keys" -> shortenCode("Ключ")
            "esc" -> "ESC"
            "lockpicks" -> itemLabel("wm_lockpick_set")
            "armor_shards" -> shortenCode("Осколок")
            "battery" -> itemLabel("portal_amp")
            "link_power" -> itemLabel("link_factor")
            "fg_power" -> itemLabel("blitzfeuer_amp")
            "cab" -> LocalizedText.localize("НАБОР", "KIT")
            "med" -> if (isEnglish) "TG REFL" else "ТГ ОТРАЖ"
            "shield" -> if (isEnglish) "SHLD" else "ЩИТ"
            "tg" -> shortenCode("segmented_tg")
            "echo_pack" -> "ЭХО"
            "boxes" -> shortenCode("Коробка/Сейф")
            "res" -> "R1-8"
            "key_contents" -> LocalizedText.localize("ЧТО ВНУТРИ", "CONTENTS")
            "anomalies_old" -> LocalizedText.localize("СТАРЫЕ ТОЧКИ", "OLD SPOTS")
            else -> {
                // Example: "SKU:Gold_Pack" is lowercased to "sku:gold_pack", and skuLabel strips
                // the prefix and gives "GOLD_PACK". A plain unknown key such as "foo" simply
                // becomes "FOO".
                if (k.startsWith("sku:")) skuLabel(k) else k.uppercase()
            }
        }
    }

    /**
     * A null amount leaves only the word. An amount of 5 gives "ECHO +5", and a negative one gives
     * "ECHO +-5", because the plus sign is always written.
     */
    fun echoReward(amt: Int?): String {
        val amtStr = amt?.let { " +$it" } ?: ""
        return LocalizedText.localize("ЭХО", "ECHO") + amtStr
    }

    /**
     * Same rule as echoReward: the " +amount" tail appears only when amt is not null.
     */
    fun turnInEchoReward(amt: Int?): String {
        val amtStr = amt?.let { " +$it" } ?: ""
        return LocalizedText.localize("СДАТЬ НА ЭХО", "TURN IN FOR ECHO") + amtStr
    }

    /**
     * Works in minutes rounded up. Below 60 minutes it shows at least 1 minute, so 0 s and 30 s
     * both give "1 min". At 60 minutes or more it shows whole hours.
     */
    fun formatDuration3(secs: Double): String {
        val mRaw = Math.ceil(secs / 60).toInt()
        if (mRaw >= 60) {
            // Half an hour and more rounds up to the next hour
            val hoursRounded = (mRaw + 30) / 60
            val ru = "$hoursRounded ч"
            val en = "$hoursRounded h"
            return LocalizedText.localize(ru, en)
        }
        // Zero or negative input makes mRaw 0 or less, and the floor of 1 turns that into "1 min".
        val minutes = Math.max(1, mRaw)
        val ru = "$minutes мин"
        val en = "$minutes min"
        return LocalizedText.localize(ru, en)
    }

    /**
     * In Russian the input is returned as it is. In English only the four listed codes are
     * replaced, and any other string, whole words included, comes back unchanged.
     */
    fun shortenCode(code: String): String {
        if (!isEnglish) return code
        return when (code) {
            "Л" -> "L"
            "У" -> "S"
            "Б" -> "B"
            "ТУ" -> "PS"
            else -> code
        }
    }

    fun routeReward(): String = LocalizedText.localize("НАГРАДА ЗА МАРШРУТ", "ROUTE REWARD")

    /**
     * The sign is U+2212 MINUS SIGN, not a hyphen. An amount of 50 gives "−50 ECHO", and the
     * number is written as given, with no digit grouping.
     */
    fun echoCostLabel(amt: Int): String {
        val suffix = LocalizedText.localize(" ЭХО", " ECHO")
        return "−" + amt + suffix
    }

    fun linkCount2(n: Int): String {
        val ru = "Связей: $n"
        val en = "Links: $n"
        return LocalizedText.localize(ru, en)
    }

    fun ofCountText(n: Int, total: Int): String {
        val ru = "$n из $total"
        val en = "$n of $total"
        return LocalizedText.localize(ru, en)
    }

    /**
     * n is the Echo needed and total is what the player has. The notEnoughEcho alias passes them
     * in that (need, have) order.
     */
    fun echoShortfall(n: Int, total: Int): String {
        val ru = "Нужно $n Эха, у тебя $total. Пройдись или заряди батарейкой."
        val en = "Needs $n Echo, you have $total. Walk or use a battery."
        return LocalizedText.localize(ru, en)
    }

    fun cassetteSideMismatch(): String {
        return LocalizedText.localize(
            "Кассета той же стороны — нужна другая",
            "This cassette matches the spot's side — you need the other one"
        )
    }

    /**
     * params looks up a value that came with the server's reason code by its key. Numbers read
     * through parseWithConverter come back rounded to Int, or null when they are missing or not
     * numbers. The wait values are cast straight to Double?, so for those keys the lookup must
     * return a Double or null.
     */
    fun rejectionMessage(params: Function1<String, Any?>, reason: String): String {
        when (reason) {
            "capture_too_old" -> {
                // When max_h is missing, the parenthetical part is left out. With max_h = 24 the
                // English reads "(more than 24 h)".
                val maxH = parseWithConverter(params, "max_h")
                val ru = "Фото ждало отправки слишком долго" +
                    (maxH?.let { " (больше $it ч)" } ?: "") +
                    " — сними его заново, стоя у точки."
                val en = "This photo waited too long to send" +
                    (maxH?.let { " (more than $it h)" } ?: "") +
                    ". Take it again while standing at the spot."
                return LocalizedText.localize(ru, en)
            }
            "position_unknown" -> {
                return LocalizedText.localize(
                    "Не видно, где ты: включи геопозицию и подожди пару секунд.",
                    "Can't find your location. Turn on location and wait a few seconds."
                )
            }
            "bad_captured_at" -> {
                return LocalizedText.localize(
                    "На телефоне сбились дата или время — проверь их в настройках и отправь снова.",
                    "Your phone's date or time is off. Check them in Settings and send again."
                )
            }
            "too_far" -> {
                val dist = parseWithConverter(params, "dist_m")
                val range = parseWithConverter(params, "range_m")
                // Both numbers are needed for the detailed text; if either one is missing, the
                // plain "come closer" text is used.
                if (dist == null || range == null) {
                    return LocalizedText.localize("Подойди ближе к точке.", "Come closer to the spot.")
                }
                // formatMeters comes from Strings, so the distance and range are written in its
                // style.
                val ru = "Подойди ближе: до точки ${formatMeters(dist)}, фото — не дальше ${formatMeters(range)}."
                val en = "Come closer: you're ${formatMeters(dist)} from the spot, and photos need ${formatMeters(range)} or less."
                return LocalizedText.localize(ru, en)
            }
            "portal" -> {
                return LocalizedText.localize("Точки больше нет.", "This spot no longer exists.")
            }
            "portal_full" -> {
                return LocalizedText.localize(
                    "Фото этой точки уже ждут проверки. Попробуй позже.",
                    "A photo of this spot is already waiting for review. Try again later."
                )
            }
            "portal_limit" -> {
                return LocalizedText.localize(
                    "Твоё фото этой точки уже на проверке. Дождись решения.",
                    "Your photo of this spot is already under review. Wait for the decision."
                )
            }
            "avatar" -> {
                return LocalizedText.localize(
                    "Это аватарка входа — на неё не жалуются.",
                    "This is a sign-in avatar. It can't be reported."
                )
            }
            "not_owner" -> {
                return LocalizedText.localize("Удалить можно только своё фото.", "You can only delete your own photo.")
            }
            "note_required" -> {
                return LocalizedText.localize("Напиши пару слов, что не так.", "Say in a few words what's wrong.")
            }
            "already_reported" -> {
                return LocalizedText.localize("Ты уже жаловался на это фото.", "You've already reported this photo.")
            }
            "account_suspended" -> {
                return LocalizedText.localize("Аккаунт приостановлен.", "Your account is suspended.")
            }
            "report_limit" -> {
                // The report limit shows the same reset countdown as the end of a turn, read from
                // wait_s.
                return turnEndMessage(params("wait_s") as Double?)
            }
            "like_limit" -> {
                // The like limit uses the same wait_s countdown as report_limit.
                return turnEndMessage(params("wait_s") as Double?)
            }
            "own" -> {
                return LocalizedText.localize("На своё жаловаться нельзя.", "You can't report your own photo.")
            }
            "own_photo" -> {
                return LocalizedText.localize("Своё фото отмечать нельзя.", "You can't flag your own photo.")
            }
            "daily_limit" -> {
                // Prefers wait_s and falls back to reset_s. If both are null, turnEndMessage gets
                // null and shows a 0 s reset.
                val wait = params("wait_s") as Double?
                return turnEndMessage(wait ?: params("reset_s") as Double?)
            }
            "level_low" -> {
                // Without a min_level value the text says level 2.
                val minLevel = parseWithConverter(params, "min_level") ?: 2
                val ru = "Фото точек — с уровня $minLevel."
                val en = "Spot photos unlock at level $minLevel."
                return LocalizedText.localize(ru, en)
            }
            "photo" -> {
                return LocalizedText.localize("Этого фото уже нет.", "This photo no longer exists.")
            }
            "ugc_off" -> {
                return LocalizedText.localize("Загрузка фото сейчас выключена.", "Photo uploads are off right now.")
            }
            "upload_banned" -> {
                // until is a time in seconds that formatDayMonth turns into a day-and-month label.
                // Without it, the open-ended "closed for you" text is shown.
                val until = params("until") as Double?
                if (until != null) {
                    val dateLabel = formatDayMonth(until)
                    val ru = "Загрузка фото закрыта до $dateLabel."
                    val en = "Photo uploads are closed until $dateLabel."
                    return LocalizedText.localize(ru, en)
                }
                return LocalizedText.localize("Загрузка фото для тебя закрыта.", "Photo uploads are closed for you.")
            }
            "upload_mismatch" -> {
                // upload_mismatch, upload_size, upload_hash, upload_missing and bad_upload all
                // show this same "send again" text.
                return LocalizedText.localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_size" -> {
                return LocalizedText.localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_hash" -> {
                return LocalizedText.localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_missing" -> {
                return LocalizedText.localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "bad_upload" -> {
                return LocalizedText.localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "image_required" -> {
                // image_required and image_bad share one text.
                return LocalizedText.localize("Не получилось прочитать картинку. Попробуй другую.", "Couldn't read that image. Try another one.")
            }
            "image_bad" -> {
                return LocalizedText.localize("Не получилось прочитать картинку. Попробуй другую.", "Couldn't read that image. Try another one.")
            }
            "image_too_big" -> {
                return LocalizedText.localize("Картинка слишком большая.", "That image is too big.")
            }
            "image_small" -> {
                // Without a min_px value the text says 200 px.
                val minPx = parseWithConverter(params, "min_px") ?: 200
                val ru = "Картинка слишком маленькая: нужно от $minPx px."
                val en = "Image too small. It needs to be at least $minPx px."
                return LocalizedText.localize(ru, en)
            }
        }
        // Any reason not matched above, including an empty one, ends here with the generic failure
        // text.
        return errorMessage()
    }

    // Builders for localized labels, messages and descriptions of items, containers,
    // spots, submissions and screens.

    /**
     * What a container holds, its per-kind limit and whether its contents count
     * toward the backpack.
     */
    @JvmStatic
    fun itemCapacityNote(box: ItemBox, space: InventorySpace?): String {
        // The per-kind limit and the free-space flags below are all looked up by this kind string
        // in the inventory data.
        val kind = box.kind
        // With no inventory data the limit is 100. With data, getKindLimit decides, and a null
        // limit removes the "up to N" part.
        val perKind = if (space == null) 100 else space.getKindLimit(kind)
        // left is either ", up to N" in the current language or an empty string, and it is spliced
        // into every branch below.
        val left = perKind?.let { LocalizedText.localize(", \u0434\u043e $it", ", up to $it") } ?: ""
        // A stamp album takes the first branch; the piggy bank check only runs for containers that
        // are not albums.
        val fileBySubject = box.isStampAlbum
        // Without inventory data, album contents are treated as free of backpack space.
        val spaceFree = space == null || space.kinds?.get(kind)?.freeSpace == true
        // The three branches are checked in order: stamp album, then piggy bank, then every other
        // container, which gets the pencil case wording.
        return when {
            fileBySubject ->
                LocalizedText.localize("\u0422\u043e\u043b\u044c\u043a\u043e \u043c\u0430\u0440\u043a\u0438$left. ", "Holds stamps only$left. ") +
                (if (spaceFree) LocalizedText.localize(
                    "\u041c\u0430\u0440\u043a\u0438 \u0432 \u043a\u043b\u044f\u0441\u0441\u0435\u0440\u0435 \u043d\u0435 \u0437\u0430\u043d\u0438\u043c\u0430\u044e\u0442 \u043c\u0435\u0441\u0442\u0430 \u0432 \u0440\u0430\u043d\u0446\u0435. ",
                    "Stamps in the album don't take up backpack space. ") else "") +
                LocalizedText.localize("\u0414\u043b\u044f \u0441\u0432\u044f\u0437\u0438 \u043c\u0430\u0440\u043a\u0443 \u043d\u0430\u0434\u043e \u0434\u043e\u0441\u0442\u0430\u0442\u044c.", "Take a stamp out to link with it.")
            box.isPiggyBank -> {
                // Without inventory data, stamps are excluded.
                val noKeys = if (space == null) true else space.kinds?.get(kind)?.noKeys ?: (kind == "piggy_bank")
                LocalizedText.localize("\u041b\u044e\u0431\u044b\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b" +
                    (if (noKeys) ", \u043a\u0440\u043e\u043c\u0435 \u043c\u0430\u0440\u043e\u043a" else " \u0438 \u043c\u0430\u0440\u043a\u0438") + left +
                    ". \u0420\u0430\u0437 \u0432 \u0441\u0443\u0442\u043a\u0438 \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u043c\u043e\u0436\u0435\u0442 \u043f\u0440\u0438\u0440\u0430\u0441\u0442\u0438. \u0414\u043e\u0441\u0442\u0430\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u043a\u043e\u0433\u0434\u0430 \u0443\u0433\u043e\u0434\u043d\u043e.",
                   "Any items${if (noKeys) ", except stamps" else " and stamps"}$left. " +
                   "Once a day, what's inside may multiply. Take things out any time.")
            }
            else -> {
                // In this branch, missing inventory data counts as not free, so the text says the
                // contents still count toward the backpack. The album branch treats missing data
                // the other way round.
                val free = space?.kinds?.get(kind)?.freeSpace == true
                val tail = LocalizedText.localize(
                    (if (free) " \u0415\u0433\u043e \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u043c\u0435\u0441\u0442\u0430 \u043d\u0435 \u0437\u0430\u043d\u0438\u043c\u0430\u0435\u0442." else " \u0412\u0441\u0451, \u0447\u0442\u043e \u0432 \u043d\u0451\u043c, \u0442\u043e\u0436\u0435 \u0432 \u0441\u0447\u0451\u0442 \u0440\u0430\u043d\u0446\u0430."),
                    (if (free) " What's inside doesn't take up backpack space." else " Everything inside still counts toward your backpack."))
                LocalizedText.localize("\u041b\u044e\u0431\u044b\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b$left. \u0418\u0437 \u043f\u0435\u043d\u0430\u043b\u0430 \u0438\u0445 \u043d\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0448\u044c \u2014 \u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u0434\u043e\u0441\u0442\u0430\u043d\u044c. " +
                   "\u041f\u0435\u043d\u0430\u043b \u0437\u0430\u043d\u0438\u043c\u0430\u0435\u0442 \u043e\u0434\u043d\u043e \u043c\u0435\u0441\u0442\u043e \u0432 \u0440\u0430\u043d\u0446\u0435.", "Holds any items$left. " +
                   "Take them out before using them. The case itself takes up one space in your backpack.") + tail
            }
        }
    }


    /**
     * With a limit: "3/10". Without one: just "3".
     */
    @JvmStatic fun formatCountOf(count: Int, limit: Int?) =
        limit?.let { "$count/$it" } ?: count.toString()

    /**
     * With a limit, the numbers are separated by spaces, as in "3 / 10". Without a limit the text
     * reads "3 inside".
     */
    @JvmStatic fun formatCountInside(count: Int, limit: Int?) =
        limit?.let { "$count / $it" } ?: LocalizedText.localize("\u0432\u043d\u0443\u0442\u0440\u0438: $count", "$count inside")

    // Cooling label, with the remaining time when it is known.
    @JvmStatic fun spotCoolingLabel(secs: Double?): String {
        // A null time gives the bare cooling label with no duration.
        if (secs == null) return LocalizedText.localize("\u0422\u041e\u0427\u041a\u0410 \u041e\u0421\u0422\u042b\u0412\u0410\u0415\u0422", "COOLING DOWN")
        val head = LocalizedText.localize("\u0422\u041e\u0427\u041a\u0410 \u041e\u0421\u0422\u042b\u0412\u0410\u0415\u0422 \u00b7 \u0415\u0429\u0401 ", "SPOT COOLING \u00b7 ")
        // formatDuration2 is the Strings formatter taking seconds. Its result is uppercased in the
        // default locale, unlike the Locale.ROOT uppercasing used further down.
        return head + formatDuration2(secs).uppercase()
    }

    // A fraction "has / total".
    @JvmStatic fun formatFraction(has: Int, total: Int) = "$has / $total"

    /**
     * page and total are shown exactly as passed in; nothing checks that page lies within
     * 1..total.
     */
    @JvmStatic fun screenPageLabel(page: Int, total: Int) =
        LocalizedText.localize("\u042d\u043a\u0440\u0430\u043d $page \u0438\u0437 $total", "Screen $page of $total")

    // Badge for a submission kind: edit, report or new.
    @JvmStatic fun badgeLabel(kind: String): String = when (kind) {
        "edit"   -> LocalizedText.localize("\u041f\u0420\u0410\u0412\u041a\u0410", "EDIT")
        "report" -> LocalizedText.localize("\u0416\u0410\u041b\u041e\u0411\u0410", "REPORT")
        else     -> LocalizedText.localize("\u041d\u041e\u0412\u0410\u042f", "NEW")
    }

    @JvmStatic fun cancelButtonText() =
        LocalizedText.localize("\u041e\u0442\u043c\u0435\u043d\u0430", "Cancel")

    // Container kind: stamp album, pressure cooker or pencil case.
    @JvmStatic fun containerKindName(item: ItemBox): String = when {
        // The stamp album flag is tested before the piggy bank flag, as in itemCapacityNote, so an
        // item reporting both is named a stamp album.
        item.isStampAlbum -> LocalizedText.localize("\u043a\u043b\u044f\u0441\u0441\u0435\u0440", "stamp album")
        item.isPiggyBank -> LocalizedText.localize("\u0441\u043a\u043e\u0440\u043e\u0432\u0430\u0440\u043a\u0430", "pressure cooker")
        else -> LocalizedText.localize("\u043f\u0435\u043d\u0430\u043b", "pencil case")
    }

    /**
     * Hours 0 to 9 get a leading zero: 7 gives "07:00" and 15 gives "15:00". Minutes are always
     * ":00".
     */
    @JvmStatic fun formatHour(h: Int): String =
        if (h < 10) "0$h:00" else "$h:00"

    /**
     * The kind word is chosen in the same album, piggy bank, pencil case order. Example in
     * English: name "Blue" with count 3 and limit 10 gives "Pencil case Blue, 3 of 10"; a null
     * limit gives "Pencil case Blue, 3 inside".
     */
    @JvmStatic fun containerItemLabel(b: ItemBox, count: Int, limit: Int?): String {
        val kind = when { b.isStampAlbum -> LocalizedText.localize("\u041a\u043b\u044f\u0441\u0441\u0435\u0440 ", "Stamp album "); b.isPiggyBank -> LocalizedText.localize("\u0421\u043a\u043e\u0440\u043e\u0432\u0430\u0440\u043a\u0430 ", "Pressure cooker "); else -> LocalizedText.localize("\u041f\u0435\u043d\u0430\u043b ", "Pencil case ") }
        val amount = limit?.let { LocalizedText.localize("$count \u0438\u0437 $it", "$count of $it") } ?: LocalizedText.localize("\u0432\u043d\u0443\u0442\u0440\u0438 $count", "$count inside")
        return kind + b.name + ", " + amount
    }

    /**
     * burnout chooses between the overheated and the cooling sentence. The time always comes from
     * formatDuration2 of w.seconds, unlike hackCooldownLabel, which uses a different formatter for
     * each case.
     */
    @JvmStatic fun spotWaitMessage(w: HackWait) =
        LocalizedText.localize((if (w.burnout) "\u0422\u043e\u0447\u043a\u0430 \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0442\u0430, \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 " else "\u0422\u043e\u0447\u043a\u0430 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442, \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 "),
           (if (w.burnout) "Spot overheated. Hack again in " else "Spot cooling down. Hack again in ")) +
            formatDuration2(w.seconds)

    @JvmStatic fun cannotChangeMessage() =
        LocalizedText.localize("\u0421\u0435\u0439\u0447\u0430\u0441 \u0441\u043c\u0435\u043d\u0438\u0442\u044c \u043d\u0435\u043b\u044c\u0437\u044f. \u041d\u0430\u043f\u0438\u0448\u0438 \u0432 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443.",
           "You can't change it right now. Contact support.")

    /** A faction switch still locked for [days] days. */
    @JvmStatic fun switchCooldownLabel(days: Int): String =
        LocalizedText.localize("Сменить фракцию можно через $days ${pluralForm(days, "день", "дня", "дней")}.",
            "You can switch factions in $days ${pluralForm(days, "day", "days", "days")}.")

    /**
     * The glyph kind is uppercased in both languages. The new set name is inserted exactly as
     * given.
     */
    @JvmStatic fun glyphRemovedMessage(glyphKind: String, newSet: String): String {
        val kind = glyphKind.uppercase()
        return LocalizedText.localize("$kind \u0443\u0431\u0440\u0430\u043b\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b \u2014 \u0433\u043b\u0438\u0444-\u0445\u0430\u043a\u0438 \u0438\u0434\u0443\u0442 \u043d\u0430\u0431\u043e\u0440\u043e\u043c $newSet.",
                  "$kind was removed from the game. Glyph hacks now use $newSet.")
    }

    /**
     * The eight names run clockwise from north in steps of 45 degrees, so dir is an index, not an
     * angle.
     */
    @JvmStatic fun compassDirection(dir: Int): String {
        val names = if (AppLocale.isEnglish()) listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
        else listOf("\u0421", "\u0421\u0412", "\u0412", "\u042e\u0412", "\u042e", "\u042e\u0417", "\u0417", "\u0421\u0417")
        // Adding 8 before the second modulo keeps the index in 0..7 for negative input: -1 gives 7
        // (NW) and 9 gives 1 (NE).
        return names[((dir % 8) + 8) % 8]
    }

    /**
     * The first three resources each become their own line. The last seven are joined with no
     * separator into one line, and joinToString puts "\n" only between the four resulting parts.
     */
    @JvmStatic fun helpText(): String {
        return listOf(
            AppLocale.getLocalizedString(2131689540),
            AppLocale.getLocalizedString(2131689532),
            AppLocale.getLocalizedString(2131689533),
            AppLocale.getLocalizedString(2131689534) +
                AppLocale.getLocalizedString(2131689539) +
                AppLocale.getLocalizedString(2131689535) +
                AppLocale.getLocalizedString(2131689538) +
                AppLocale.getLocalizedString(2131689536) +
                AppLocale.getLocalizedString(2131689531) +
                AppLocale.getLocalizedString(2131689537)
        ).joinToString("\n")
    }

    /**
     * With a set name, the name is quoted with « » in Russian and curly quotes in English. A null
     * name gives the generic prompt.
     */
    @JvmStatic fun loadSetPrompt(profile: String?) =
        profile?.let { LocalizedText.localize("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043d\u0430\u0431\u043e\u0440 \u00ab${it}\u00bb?", "Load the set \u201c${it}\u201d?") }
            ?: LocalizedText.localize("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043d\u0430\u0431\u043e\u0440 \u0433\u043b\u0438\u0444\u043e\u0432?", "Load a glyph set?")

    // "Commemorative stamp, round N"
    @JvmStatic fun stampRoundLabel(year: Int) =
        (if (AppLocale.isEnglish()) "Commemorative stamp, round " else "\u041f\u0430\u043c\u044f\u0442\u043d\u0430\u044f \u043c\u0430\u0440\u043a\u0430, \u043a\u0440\u0443\u0433 ") + year

    // Groups the digits by three with spaces; negatives get a minus sign (U+2212).
    @JvmStatic fun formatThousands(value: Long): String {
        // Math.abs(Long.MIN_VALUE) is still negative, and its string would carry a '-' that the
        // grouping would then split. Using MAX_VALUE keeps the string to digits only.
        val digits = (if (value == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(value)).toString().reversed()
        // Reversing lets chunked(3) group from the units end. Example: 1234567 becomes "7654321",
        // then "765 432 1", then "1 234 567".
        val grouped = digits.chunked(3).joinToString(" ").reversed()
        // Negative values get U+2212 rather than a hyphen, the same sign echoCostLabel uses.
        if (value < 0L) {
            return "\u2212" + grouped
        }
        return grouped
    }

    @JvmStatic fun reportsCount(count: Int) =
        LocalizedText.localize("\u0416\u0410\u041b\u041e\u0411: $count", "REPORTS: $count")

    // Effect of an upgrade, chosen by the prefix of its id.
    @JvmStatic fun upgradeEffectText(id: String): String = when {
        // The prefixes are checked in the same order as in itemKindName and describeUpgrade. An id
        // with none of them gives an empty string rather than a fallback text.
        id.startsWith("shield_") -> LocalizedText.localize("\u0422\u043e\u0447\u043a\u0443 \u0431\u0438\u0442\u044c \u0442\u0440\u0443\u0434\u043d\u0435\u0435",
            "Harder to hit")
        id.startsWith("amp_") -> LocalizedText.localize("\u0421\u0432\u044f\u0437\u0438 \u043e\u0442 \u0442\u043e\u0447\u043a\u0438 \u0434\u0430\u043b\u044c\u0448\u0435",
            "Links reach further")
        id.startsWith("heat_") -> LocalizedText.localize("\u0425\u0430\u043a \u043d\u0430 \u0442\u043e\u0447\u043a\u0435 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442 \u0431\u044b\u0441\u0442\u0440\u0435\u0435",
            "Hacks cool down faster")
        id.startsWith("multi_") -> LocalizedText.localize("\u0411\u043e\u043b\u044c\u0448\u0435 \u0445\u0430\u043a\u043e\u0432 \u043f\u043e\u0434\u0440\u044f\u0434 \u0434\u043e \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0432\u0430",
            "More hacks in a row before it overheats")
        id.startsWith("sling_") -> LocalizedText.localize("\u0411\u044c\u044e\u0449\u0438\u0439 \u043f\u043e \u0442\u043e\u0447\u043a\u0435 \u0442\u0435\u0440\u044f\u0435\u0442 \u042d\u0445\u043e",
            "Whoever strikes the spot loses Echo")
        else -> ""
    }

    @JvmStatic fun closeCardText() =
        LocalizedText.localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0443", "Close card")

    /**
     * Overheating and cooling use different formatters: formatDuration5 for burnout and
     * Strings.formatDuration4 otherwise.
     */
    @JvmStatic fun hackCooldownLabel(w: HackWait): String {
        val head: String
        val time: String
        if (w.burnout) {
            head = LocalizedText.localize("\u0422\u043e\u0447\u043a\u0430 \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0442\u0430 \u2014 \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 ",
                "Overheated \u2014 hack in ")
            // formatDuration5 rounds the seconds up to minutes and prints h:mm. 125 s gives "0:03"
            // and 3600 s gives "1:00".
            time = formatDuration5(w.seconds)
        } else {
            head = LocalizedText.localize("\u0422\u043e\u0447\u043a\u0430 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442 \u2014 \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 ",
                "Cooling down \u2014 hack in ")
            time = formatDuration4(w.seconds)
        }
        return head + time
    }

    @JvmStatic fun queueMoreText(count: Int) =
        LocalizedText.localize("\u0415\u0449\u0451 \u0432 \u043e\u0447\u0435\u0440\u0435\u0434\u0438: $count.", "$count more in the queue.")

    @JvmStatic fun closeButtonText() =
        LocalizedText.localize("\u0417\u0410\u041a\u0420\u042b\u0422\u042c", "CLOSE")

    // Map legend; a positive radius adds the minimum-distance circle.
    @JvmStatic fun mapLegendText(radius: Double): String =
        LocalizedText.localize("\u25c9 \u043c\u0435\u0441\u0442\u043e \u0437\u0430\u044f\u0432\u043a\u0438 \u00b7 \u25cf \u0442\u043e\u0447\u043a\u0438 \u00b7 \u25cb \u0434\u0440\u0443\u0433\u0438\u0435 \u0437\u0430\u044f\u0432\u043a\u0438",
            "\u25c9 submission \u00b7 \u25cf spots \u00b7 \u25cb other submissions") +
            (if (radius > 0.0) LocalizedText.localize(
                " \u00b7 \u043a\u0440\u0443\u0433 \u2014 ${Math.round(radius)} \u043c: \u0431\u043b\u0438\u0436\u0435 \u0442\u043e\u0447\u0435\u043a \u0438 \u0437\u0430\u044f\u0432\u043e\u043a \u0431\u044b\u0442\u044c \u043d\u0435 \u0434\u043e\u043b\u0436\u043d\u043e",
                " \u00b7 circle \u2014 ${Math.round(radius)} m: no spots or submissions may be closer") else "")

    /**
     * The numbers are joined with symbols rather than words, so the line is the same in both
     * languages.
     */
    @JvmStatic fun mapStatsLine(spots: Int, links: Int, triangles: Int) =
        "$spots \u25c9 \u00b7 $links \u2500 \u00b7 $triangles \u25b3"

    /**
     * The distance is rounded by Math.round, so 12.5 m shows as 13 m. For a submission a
     * "submission" word goes before the quoted name, in Russian inside « » and in English inside
     * curly quotes.
     */
    @JvmStatic fun closestLabel(name: String, distance: Double, isSubmission: Boolean): String {
        val ruPrefix = if (isSubmission) "\u0437\u0430\u044f\u0432\u043a\u0430 " else ""
        val ru = "\u0411\u043b\u0438\u0436\u0435 \u0432\u0441\u0435\u0445: $ruPrefix\u00ab${name}\u00bb \u2014 ${Math.round(distance)} \u043c"
        val enPrefix = if (isSubmission) "submission " else ""
        return LocalizedText.localize(ru, "Closest: $enPrefix\u201c${name}\u201d \u2014 ${Math.round(distance)} m")
    }

    // Builds the user-facing text for collection limits, item names and kinds,
    // and the related labels and messages.
    @JvmField
    val RU_LOCALE: Locale = Locale("ru", "RU")

    /**
     * A null age means no location has been found yet. Otherwise the text gives how many minutes
     * old the last location is.
     */
    fun lastLocationMessage(minutesAgo: Int?): String {
        if (minutesAgo == null) {
            return LocalizedText.localize("Места ещё нет. Выйди туда, где ловит GPS: как только он тебя увидит, заряжать по марке можно.", "No location yet. Step where GPS works: once it finds you, you can charge by stamp.")
        }
        // This branch picks the language through AppLocale.isEnglish directly instead of going
        // through localize.
        val rawLine = if (AppLocale.isEnglish()) {
            "Your last location is $minutesAgo min old. Step where GPS works: once it finds you, you can charge by stamp again."
        } else {
            "Последнее место — $minutesAgo мин назад. Выйди туда, где ловит GPS: как только он тебя увидит, заряжать по марке снова можно."
        }
        return rawLine
    }

    /**
     * stamp_album and piggy_bank have their own texts; every other kind gets the pencil case text.
     */
    fun collectionLimitMessage(kind: String): String {
        return when (kind) {
            "stamp_album" -> LocalizedText.localize("Кляссеров уже столько, сколько можно.", "You can't have any more stamp albums.")
            "piggy_bank" -> LocalizedText.localize("Скороварок уже столько, сколько можно.", "You can't have any more pressure cookers.")
            else -> LocalizedText.localize("Пеналов уже столько, сколько можно.", "You can't have any more pencil cases.")
        }
    }

    fun accountDeletingMessage(): String {
        return LocalizedText.localize("Аккаунт удаляется", "Your account is being deleted")
    }

    /**
     * i is the count and name the place. The order differs by language: "3 in “Home”" in English,
     * with the place first in Russian.
     */
    fun namedPlaceMessage(i: Int, name: String): String {
        return LocalizedText.localize("в «$name»: $i", "$i in “$name”")
    }

    /**
     * Maps the known call-sign reason codes; any other reason gets the generic "can't be approved"
     * text.
     */
    fun nickRejectionMessage(reason: String): String {
        return when (reason) {
            "nick_bad_format" -> LocalizedText.localize("Позывной не по формату — откажи с причиной", "Call sign has the wrong format. Reject with a reason")
            "nick_taken" -> LocalizedText.localize("Этот позывной уже занят — откажи с причиной", "Call sign already taken. Reject with a reason")
            "nick_stopword" -> LocalizedText.localize("В нике стоп-слово — откажи с причиной", "Call sign has a banned word. Reject with a reason")
            "nick_reserved" -> LocalizedText.localize("Позывной зарезервирован — откажи с причиной", "Call sign is reserved. Reject with a reason")
            else -> LocalizedText.localize("Позывной нельзя одобрить — откажи с причиной", "Call sign can't be approved. Reject with a reason")
        }
    }

    /**
     * A null wait gives the bare "WAIT" label.
     */
    fun waitStatusText(d: Double?): String {
        if (d != null) {
            // Uppercasing with Locale.ROOT keeps the result the same whatever the device locale's
            // casing rules are, for example a Turkish dotted i.
            val duration = formatDuration2(d).uppercase(Locale.ROOT)
            val time = LocalizedText.localize("ПОДОЖДИ ", "WAIT ") + duration
            if (time != null) {
                return time
            }
        }
        return LocalizedText.localize("ПОДОЖДИ", "WAIT")
    }

    /**
     * The same three names as containerKindName, capitalized here, and checked in the same album,
     * piggy bank, pencil case order.
     */
    fun itemTypeName(item: ItemBox): String {
        val ru: String
        val en: String
        if (item.isStampAlbum()) {
            ru = "Кляссер"
            en = "Stamp album"
        } else if (item.isPiggyBank()) {
            ru = "Скороварка"
            en = "Pressure cooker"
        } else {
            ru = "Пенал"
            en = "Pencil case"
        }
        return LocalizedText.localize(ru, en)
    }

    fun noLabel(): String {
        return LocalizedText.localize("НЕТ", "NO")
    }

    /**
     * Passes the count, the English suffix and the finished Russian text to
     * AppLog.formatCountLabel and returns what that call gives back.
     */
    fun backpackCountLabel(i: Int): String {
        return AppLog.formatCountLabel(i, " in backpack", "в ранце: " + i)
    }

    /**
     * Any category not listed, including unknown ones, is titled ROUTES.
     */
    fun categoryTitle(category: String): String {
        val ru: String
        val en: String
        when (category) {
            "nicks" -> {
                ru = "НИКИ"
                en = "CALL SIGNS"
            }
            "subs" -> {
                ru = "ТОЧКИ"
                en = "SPOTS"
            }
            "photos" -> {
                ru = "ФОТО"
                en = "PHOTO"
            }
            "cheats" -> {
                ru = "НЕЧЕСТНО"
                en = "FOUL PLAY"
            }
            "media" -> {
                ru = "МЕДИА"
                en = "MEDIA"
            }
            else -> {
                ru = "МАРШРУТЫ"
                en = "ROUTES"
            }
        }
        return LocalizedText.localize(ru, en)
    }

    /**
     * The map holds names that are already localized and is rebuilt on each call. A channel not in
     * it is shown as its own code, uppercased with Locale.ROOT.
     */
    fun soundChannelLabel(c: String): String {
        val channelNamesRu = mapOf(
            Pair("voice", LocalizedText.localize("ГОЛОС", "VOICE")),
            Pair("music", LocalizedText.localize("МУЗЫКА", "MUSIC")),
            Pair("bgm", LocalizedText.localize("ФОН", "BACKGROUND")),
            Pair("fx", LocalizedText.localize("ЗВУКИ", "SOUNDS"))
        )
        val name = channelNamesRu.get(c)
        if (name == null) {
            return c.uppercase(Locale.ROOT)
        }
        return name
    }

    fun itemDescription(kind: String, gi: InventorySpace?): String {
        // Without inventory data the limit defaults to 100.
        val num = if (gi == null) 100 else gi.getKindLimit(kind)
        // With a limit, the "up to N" part is built by AppLog.formatLimit from the English words
        // and a Russian part made by TextBuilder.buildCount. Without a limit, roomStr stays empty
        // and the sentences below read without a number.
        val roomStr = if (num != null) {
            val num = num.toInt()
            val en = "up to "
            AppLog.formatLimit(num, en, " ", TextBuilder.buildCount("до ", num, " "))
        } else {
            ""
        }
        val it = gi?.kinds?.get(kind)
        // Only an inventory entry whose fromLoot is true adds the closing "sometimes drops from
        // hacks" sentence. Missing data leaves it out.
        val fromLoot =
        if (it != null) it.fromLoot == true else false
        // In the stamp album branch, missing data or a null freeSpace counts as free, the opposite
        // of how fromLoot defaults.
        if (kind == "stamp_album") {
            val it = gi?.kinds?.get(kind)
            val freeValue = if (it != null) {
                val free = it.freeSpace
                if (free != null) free else true
            } else {
                true
            }
            val freeHint =
            if (freeValue) {
                val ru = ", они не занимают места в ранце"
                val en = ", they take no room in your backpack"
                LocalizedText.localize(ru, en)
            } else {
                ""
            }
            // The Russian and English sentences are each put together by TextBuilder.buildPhrase
            // from the same roomStr and freeHint, and then localized as a pair.
            return LocalizedText.localize(
                TextBuilder.buildPhrase("Кляссер хранит ", roomStr, "марок", freeHint, "."),
                TextBuilder.buildPhrase("A stamp album holds ", roomStr, "stamps", freeHint, ".")
            )
            .plus(
                if (fromLoot) LocalizedText.localize(" Пустой кляссер иногда выпадает при хаке.", " Empty stamp albums sometimes drop from hacks.") else ""
            )
        }
        // The pressure cooker text is built by AppLog.formatDescription from the English pieces
        // and a Russian sentence joined by StringParts.joinParts. The drop sentence is added after
        // it.
        if (kind == "piggy_bank") {
            val rawString = AppLog.formatDescription(
                "A pressure cooker holds ", roomStr, "items, and once a day what's inside may multiply.",
                StringParts.joinParts("Скороварка хранит ", roomStr, "предметов, раз в сутки содержимое может прирасти.")
            )
            return rawString.plus(
                if (fromLoot) LocalizedText.localize(" Пустая скороварка иногда выпадает при хаке.", " Empty pressure cookers sometimes drop from hacks.") else ""
            )
        }
        // Every kind other than stamp_album and piggy_bank gets the pencil case description.
        val rawString = AppLog.formatDescription(
            "A pencil case holds ", roomStr, "items of any kind and takes up one space in your backpack.",
            StringParts.joinParts("Пенал хранит ", roomStr, "любых предметов и занимает одно место в ранце.")
        )
        return rawString + (
            if (fromLoot) LocalizedText.localize(" Пустой пенал иногда выпадает при хаке.", " Empty pencil cases sometimes drop from hacks.") else ""
        )
    }

    fun doneLabel(): String {
        return LocalizedText.localize("ГОТОВО", "DONE")
    }

    /**
     * d is seconds since the epoch; it is multiplied by 1000 and truncated to milliseconds. The
     * date always uses the dd.MM.yyyy Russian pattern, whatever the language, in the device's
     * default time zone. Building a new SimpleDateFormat on each call means no formatter instance
     * is shared between threads.
     */
    fun formatTimestamp2(d: Double): String {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))
        return sdf.format(Date((d * 1000).toLong()))
    }

    /**
     * The prefix match is case-sensitive (ignoreCase = false), so "Heat_c" falls through to the
     * generic gizmo name.
     */
    fun itemKindName(kind: String): String {
        if (kind.startsWith("shield_", false)) {
            val ru = "изолента"
            val en = "duct tape"
            return LocalizedText.localize(ru, en)
        }
        if (kind.startsWith("amp_", false)) {
            val ru = "антенна"
            val en = "antenna"
            return LocalizedText.localize(ru, en)
        }
        if (kind.startsWith("heat_", false)) {
            val ru = "радиатор"
            val en = "radiator"
            return LocalizedText.localize(ru, en)
        }
        if (kind.startsWith("multi_", false)) {
            val ru = "блокнот"
            val en = "notepad"
            return LocalizedText.localize(ru, en)
        }
        if (kind.startsWith("sling_", false)) {
            val ru = "рогатка"
            val en = "slingshot"
            return LocalizedText.localize(ru, en)
        }
        val ru = "примочка"
        val en = "gizmo"
        return LocalizedText.localize(ru, en)
    }

    /**
     * A positive count is formatted by AppLog.formatTotal from the English prefix and the full
     * Russian text. Zero or negative counts give the bare label.
     */
    fun councilLabel(i: Int): String {
        if (i > 0) {
            val rawString = "СОВЕТ · " + i
            val latinString = "COUNCIL · "
            return AppLog.formatTotal(latinString, i, rawString)
        }
        return LocalizedText.localize("СОВЕТ", "COUNCIL")
    }

    /**
     * stamp_album and piggy_bank have their own wording; any other kind is announced as a new
     * pencil case.
     */
    fun newItemMessage(kind: String, name: String): String {
        if (kind == "stamp_album") {
            val ru = "Новый кляссер: $name"
            val en = "New stamp album: $name"
            return LocalizedText.localize(ru, en)
        }
        if (kind == "piggy_bank") {
            val ru = "Новая скороварка: $name"
            val en = "New pressure cooker: $name"
            return LocalizedText.localize(ru, en)
        }
        val ru = "Новый пенал: $name"
        val en = "New pencil case: $name"
        return LocalizedText.localize(ru, en)
    }

    fun backpackFullLabel(): String {
        return LocalizedText.localize("РАНЕЦ ПОЛОН", "BACKPACK FULL")
    }

    /**
     * Unlike councilLabel, the count is always shown, even when it is 0.
     */
    fun transfersLabel(i: Int): String {
        val rawString = "ПЕРЕДАЧИ · " + i
        return AppLog.formatTotal("TRANSFERS · ", i, rawString)
    }

    /**
     * The Russian sentence is built by TextBuilder.buildCount. AppLog.formatLimit then puts the
     * count into the English parts and picks the version to return.
     */
    @JvmStatic
    fun duplicateGizmoMessage(i: Int): String {
        val rawString = TextBuilder.buildCount(
            "Твоих примочек здесь уже ",
            i,
            " — поставь на другую точку"
        )
        return AppLog.formatLimit(i, "You already have ", " gizmos here. Put this one on another spot", rawString)
    }

    /**
     * Returns null for a null result and for any value other than approved, rejected or admin, so
     * the caller can decide to show nothing.
     */
    fun voteResultMessage(result: String?): String? {
        return if (result != null) {
            when (result) {
                "approved" -> {
                    val ru = "Голос учтён — точка принята."
                    val en = "Vote counted. The spot is accepted."
                    LocalizedText.localize(ru, en)
                }
                "rejected" -> {
                    val ru = "Голос учтён — заявка отклонена."
                    val en = "Vote counted. The submission is declined."
                    LocalizedText.localize(ru, en)
                }
                "admin" -> {
                    val ru = "Голос учтён — дальше решит команда игры."
                    val en = "Vote counted. The game team will decide."
                    LocalizedText.localize(ru, en)
                }
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Chooses by kind string rather than by item flags. The texts are the same ones itemTypeName
     * uses, and unknown kinds become pencil cases.
     */
    fun itemName(kind: String): String {
        val ru: String
        val en: String
        if (kind == "stamp_album") {
            ru = "Кляссер"
            en = "Stamp album"
        } else if (kind == "piggy_bank") {
            ru = "Скороварка"
            en = "Pressure cooker"
        } else {
            ru = "Пенал"
            en = "Pencil case"
        }
        return LocalizedText.localize(ru, en)
    }

    fun turnOnLabel(): String {
        return LocalizedText.localize("ВКЛЮЧИТЬ", "TURN ON")
    }

    /**
     * This overload never returns null: anything other than "vr" or "r", including an empty
     * string, reads as common. The Russian words are the lowercase masculine forms.
     */
    fun rarityLabel(rarity: String): String {
        val ru: String
        val en: String
        if (rarity == "vr") {
            ru = "очень редкий"
            en = "very rare"
        } else if (rarity == "r") {
            ru = "редкий"
            en = "rare"
        } else {
            ru = "обычный"
            en = "common"
        }
        return LocalizedText.localize(ru, en)
    }

    /**
     * The number is grouped by formatThousands, so 2048 gives "2 048 M". The unit is added with
     * StringParts.appendSuffix.
     */
    fun formatMegabytes(megabytes: Long): String {
        val unit = LocalizedText.localize(" М", " M")
        val number = formatLongWithSpaces(megabytes)
        return StringParts.appendSuffix(number, unit)
    }

    fun checkingLinkMessage(): String =
        S("Проверяю, куда дотянется связь…", "Checking where the link reaches…")

    fun noConnectionMessage(): String =
        S("Нет связи. Проверь интернет и попробуй ещё раз.",
            "No connection. Check your network and try again.")

    @JvmField
    val RUSSIAN_LOCALE: Locale = Locale("ru", "RU")

    /**
     * The wait is in milliseconds and goes through formatDuration. 90_000 ms gives "1m",
     * uppercased with Locale.ROOT to "1M". A null wait gives the "come back later" text.
     */
    @JvmStatic
    fun overheatedMessage(waitMs: Double?): String {
        if (waitMs != null) return S(
            "ТОЧКА ПЕРЕГРЕТА · ВЕРНИСЬ ЧЕРЕЗ ",
            "OVERHEATED · BACK IN ",
        ) + formatDuration(waitMs).uppercase(Locale.ROOT)
        return S("ТОЧКА ПЕРЕГРЕТА · ВЕРНИСЬ ПОЗЖЕ", "OVERHEATED · COME BACK LATER")
    }

    /**
     * A non-null reason is returned as given, without localization. Only a null reason gets the
     * built-in text.
     */
    fun cannotBuildLinkMessage(reason: String?): String = reason ?: S(
        "Отсюда связь больше не построить",
        "You can no longer build links from here"
    )

    /**
     * Russian marks the number with № and English with #.
     */
    fun slotNumber(controlNumber: Int): String =
        S("ВКЛАДЫШ №$controlNumber", "INSERT #$controlNumber")

    fun previewStatusLabel(inPortalRange: Boolean): String {
        if (inPortalRange) return S("ЗАПОЛНЕННАЯ ТОЧКА", "CAPTURED SPOT")
        return S("ПРЕВЬЮ", "PREVIEW")
    }

    fun newItemsLabel(count: Int): String =
        S("НОВЫЕ · $count", "NEW · $count")

    /**
     * Takes milliseconds, like overheatedMessage, but leaves formatDuration's output lowercase.
     * Null means no time is known yet.
     */
    fun changeTimerMessage(remainMs: Double?): String {
        if (remainMs != null) return S(
            "Сменить можно через ",
            "You can change it in ",
        ) + formatDuration(remainMs)
        return S("Сменить пока нельзя", "You can't change it yet")
    }

    /**
     * English adds the ordinal ending from ordinalSuffix: 3 gives "3rd" and 11 gives "11th".
     * Russian writes the number followed by a period.
     */
    fun approvalRequiredMessage(approvals: Int): String {
        return S(
            "Это $approvals. проявление на этой точке. После $approvals-го её нельзя разрушить, связи на ней продлеваются, с ней можно плести поля. Нужна ручная проверка — подай запрос.",
            "This is the $approvals${ordinalSuffix(approvals)} link on this spot. After the $approvals${ordinalSuffix(approvals)} it can't be destroyed, links on it can be recharged, and you can build fields from it. Manual approval is needed — submit a request.",
        )
    }

    fun predecessorsTrimmedMessage(trimmed: Int): String {
        return S(
            "Предыдущие цепочки уже исчезли — прежние поля и очки не вернуть. Следующие проявления можно надёжно отследить уже с теперешней точки.",
            "Previous chains have already vanished — old fields and points can't be restored. You can readily track the next link from this spot.",
        )
    }

    /**
     * The name is uppercased with Locale.ROOT, so the casing does not depend on the device locale.
     */
    fun requestSentMessage(name: String): String =
        S("ЗАПРОС НА ${name.uppercase(Locale.ROOT)} ОТПРАВЛЕН",
            "REQUEST FOR ${name.uppercase(Locale.ROOT)} SENT")

    fun trainerMinLevelMessage(levelNeeded: Int): String {
        return S(
            "Здесь можно подключить оборотня с $levelNeeded-го ранга.",
            "You can attach a werewolf of rank $levelNeeded and above here.",
        )
    }

    /**
     * skillDative returns the name unchanged, so the Russian sentence gets the skill name exactly
     * as passed in.
     */
    fun trainerNotLearnedMessage(skillName: String): String {
        return S(
            "Оборотень пока не умеет ${skillDative(skillName)}. Её можно отработать вручную. Даже если оборотня заменить на другого, бонус к его способностям пропадёт.",
            "The werewolf can't do $skillName yet. You can complete it manually. Even if you replace the werewolf with another one, the bonus to its abilities will be lost.",
        )
    }

    fun linkTargetFromHereMessage(): String {
        return S(
            "ОТСЮДА: ВЫБЕРИ КУДА ПОСТРОИТЬ СВЯЗЬ",
            "FROM HERE: CHOOSE WHERE TO BUILD A LINK"
        )
    }

    fun linkTargetToHereMessage(): String {
        return S(
            "СЮДА: ВЫБЕРИ ОТКУДА ПОСТРОИТЬ СВЯЗЬ",
            "TO HERE: CHOOSE WHERE TO BUILD A LINK"
        )
    }

    /**
     * The name is trimmed first, so a null player, a null name, or a name of only spaces all give
     * "deleted account".
     */
    fun displayNameOrDeleted(player: ReportPlayer?): String =
        player?.name?.trim()?.takeIf { it.isNotEmpty() } ?: S("удалённый аккаунт", "deleted account")

    /**
     * The text is the same in both languages. With radiusForSteps returning steps, 3 gives "🚀 ×3 —
     * ◎ 3".
     */
    fun deployResultLabel(steps: Int): String {
        return S(
            "🚀 ×$steps — ${radiusLabel(radiusForSteps(steps))}",
            "🚀 ×$steps — ${radiusLabel(radiusForSteps(steps))}",
        )
    }

    fun finalizeBody(neededKeys: Int): String {
        // Russian takes the plural form from keyLabel. English uses "key" only for exactly 1, so 0
        // and 2 both give "keys".
        val keyWord = S(keyLabel(neededKeys), if (neededKeys == 1) "key" else "keys")
        return S(
            "Точка будет запечатана за $neededKeys $keyWord. Ключи отнимутся. Отмены потом не будет.",
            "The spot will be sealed for $neededKeys $keyWord. The keys will be taken. There's no undo afterwards.",
        )
    }

    /**
     * Each known reason gets its own text after ✕, and any other reason gets "not allowed".
     */
    fun nameValidationError(reason: String): String = when (reason) {
        "taken" -> S("✕ занят", "✕ taken")
        "reserved" -> S("✕ нельзя: зарезервирован", "✕ reserved")
        "bad_format" -> S("✕ 3–16 знаков: латиница, цифры, _",
            "✕ 3–16 characters: Latin letters, digits, _")
        else -> S("✕ не подходит", "✕ not allowed")
    }

    /**
     * A null freeSlots counts as 0. Any positive value shows the room left, whatever the kind.
     * Zero or less picks the full message by kind, and an unknown or null kind gets the generic
     * container text.
     */
    fun containerFullLabel(freeSlots: Int?, containerKind: String?): String {
        val free = freeSlots ?: 0
        if (free > 0) return S("ВЛЕЗЕТ ЕЩЁ ТОЛЬКО $free", "ROOM FOR $free MORE")
        return when (containerKind) {
            "pencil_case" -> S("ПЕНАЛ ПОЛОН", "PENCIL CASE IS FULL")
            "stamp_album" -> S("КЛЯССЕР ПОЛОН", "STAMP ALBUM IS FULL")
            "piggy_bank" -> S("СКОРОВАРКА ПОЛНА", "PRESSURE COOKER IS FULL")
            else -> S("КОНТЕЙНЕР ПОЛОН", "CONTAINER IS FULL")
        }
    }

    fun alreadyLinkedLabel(): String =
        S("связь уже есть", "already linked")

    fun pairCodeConfirmMessage(): String {
        return S(
            "Он увидит свежий код на экране. Подтверди, что ты смотришь ему в глаза. Неверная попытка → код сменится.",
            "They will see a fresh code on their screen. Confirm that you're looking them in the eyes. A wrong attempt → the code will change.",
        )
    }

    /**
     * No dynamic names are passed, so a key missing from the fixed table comes back as the raw
     * key.
     */
    fun statName(key: String): String = Messages.localizedStatName(key, null)

    /**
     * true gives the frost text with its bonus to other links; false gives the plain "removed,
     * charges returned" text.
     */
    fun cancelSentMessage(destroy: Boolean): String {
        if (destroy) return S(
            "СВЯЗЬ К ТВОЕЙ ТОЧКЕ ОПЛЕЛ СИНИЙ ИНЕЙ · СВЯЗИ К ДРУГИМ ТОЧКАМ ПОЛУЧИЛИ ПО ✦100",
            "BLUE FROST COVERED THE LINK TO YOUR SPOT · LINKS TO OTHER SPOTS GOT +100 ✦ EACH",
        )
        return S(
            "СВЯЗЬ УБРАНА · ЗАРЯДЫ ВЕРНУЛИСЬ",
            "LINK REMOVED · CHARGES RETURNED",
        )
    }

    /**
     * An empty prefix means free. Any other prefix is shown after ▪, the same in both languages.
     */
    fun linkPrefixLabel(prefix: String): String {
        return if (prefix.isEmpty()) S("○ СВОБОДНО", "○ FREE") else S("▪ $prefix", "▪ $prefix")
    }

    // Number formatting
    fun formatEnergy(value: Double): String {
        return when {
            // Locale.US keeps the decimal point a dot in every language. Examples: 1_234_567 gives
            // "1.23M" and 1500 gives "1.5k".
            value >= 1_000_000 -> "%.2fM".format(Locale.US, value / 1_000_000.0)
            value >= 1_000 -> "%.1fk".format(Locale.US, value / 1_000.0)
            // From 100 up to the thousands the value is truncated, not rounded, so 250.7 gives
            // "250". Below 100 it keeps one decimal, so 12.34 gives "12.3".
            value >= 100 -> value.toInt().toString()
            else -> "%.1f".format(Locale.US, value)
        }
    }

    fun formatNumber(value: Double): String {
        // Starts from US symbols. In Russian the grouping mark is U+202F NARROW NO-BREAK SPACE and
        // the decimal mark is a comma.
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            if (!AppLocale.isEnglish()) {
                groupingSeparator = '\u202F'
                decimalSeparator = ','
            }
        }
        // A whole value gets no decimal part. Any other value gets at most one digit, and the #
        // pattern drops a trailing zero. Example: 1234.56 gives "1,234.6" in English, and 3.04
        // rounds to "3".
        val isWhole = Math.rint(value) == value
        val pattern = if (isWhole) "#,##0" else "#,##0.#"
        return DecimalFormat(pattern, symbols).format(value)
    }

    fun formatMultiplier(mult: Float): String {
        // Rounds to one decimal: 1.25f becomes 12.5, Math.round gives 13, and the result is 1.3,
        // shown as "1.3×".
        val rounded = Math.round(mult * 10) / 10f
        // Whole results drop the ".0", so 2.0f gives "2×" and not "2.0×".
        val text = if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString() else rounded.toString()
        return "${text}×"
    }

    /**
     * Takes milliseconds and clamps negatives to 0. The units are English letters in both
     * languages, and only the two largest units are shown.
     */
    fun formatDuration(ms: Double): String {
        val totalSeconds = maxOf(0, (ms / 1000).toLong())
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        return when {
            // Examples: 90_061_000 ms is 90061 s, so h = 25 and the text is "1d 1h". 3_700_000 ms
            // gives "1h 1m", and 45_000 ms gives "45s". Seconds appear only below one minute.
            h >= 24 -> "${h / 24}d ${h % 24}h"
            h > 0 -> "${h}h ${m}m"
            m > 0 -> "${m}m"
            else -> "${s}s"
        }
    }

    /**
     * The fixed table is checked first, then the dynamic map, and finally the raw key is returned.
     * The whole table is built, with every entry localized, on each call.
     */
    fun localizedStatName(key: String, dynamic: Map<String, String>? = null): String {
        return mapOf(
            "unique_visited" to S("точек посещено", "Spots visited"),
            "unique_captured" to S("точек занято впервые", "Spots claimed first"),
            "captures" to S("точек занято", "Spots claimed"),
            "stamp_series" to S("серий марок собрано", "Stamp series collected"),
            "hacks" to S("хаков", "Hacks"),
            "glyph_hacks" to S("глиф-хаков", "Glyph hacks"),
            "glyph_perfect" to S("идеальных глифов", "Perfect glyphs"),
            "glyph_points" to S("верных глифов", "Correct glyphs"),
            "res_deployed" to S("ламп поставлено", "Lamps lit"),
            "res_destroyed" to S("ламп погашено", "Lamps dimmed"),
            "portals_neutralized" to S("точек замолчало", "Spots went silent"),
            "links_created" to S("связей построено", "Links built"),
            "links_destroyed" to S("связей уронено", "Links cut"),
            "fields_created" to S("полей создано", "Fields made"),
            "fields_destroyed" to S("полей уронено", "Fields cut"),
            "mu_total" to S("массы всего", "Total mass"),
            "xm_recharged" to S("Эха на зарядку", "Echo spent on top-ups"),
            "xmp_fired" to S("ударов", "Strikes"),
            "walk_km" to S("км пройдено", "Kilometers walked"),
            "hack_streak" to S("оборотов подряд с хаком", "Current hack streak"),
            "hack_streak_max" to S("рекорд оборотов подряд", "Longest hack streak"),
            "days_played" to S("оборотов с хаком", "Turns with a hack"),
            "guardian_days" to S("дней владения точкой", "Longest spot hold, days"),
            "portals_approved" to S("точек открыто", "Spots approved"),
            "mod_votes" to S("решений модератора", "Moderation decisions"),
            "photos_accepted" to S("фото точек принято", "Photos accepted"),
            "photo_mod_votes" to S("решений по фото", "Photo decisions"),
            "missions_done" to S("маршрутов пройдено", "Routes finished"),
            "stamps_unique" to S("разных марок в кляссере", "Different stamps in the album"),
            "stamps_traded_unique" to S("марок от других игроков", "Different stamps from other players"),
            "inserts_unique" to S("разных вкладышей", "Different inserts collected"),
        )[key] ?: dynamic?.get(key) ?: key
    }

    /**
     * Works like an h:mm clock. The seconds are first rounded up to whole minutes, so 125 s gives
     * 3 minutes, shown as "0:03", and 3599 s gives 60 minutes, shown as "1:00".
     */
    fun formatDuration5(d: Double): String {
        // Infinite or NaN input counts as zero.
        val totalSec = Math.max(0, if (d.isFinite()) ceil(d / 60).toInt() else 0)
        // Locale.US keeps the digits ASCII and the separator a colon whatever the device locale
        // is.
        return String.format(Locale.US, "%d:%02d", totalSec / 60, totalSec % 60)
    }

    fun signInFailed(): String =
        LocalizedText.localize("Вход не удался. Попробуй ещё раз.", "Sign-in failed. Try again.")

    /**
     * Chooses by the item's group id. A group not listed here gives "UNKNOWN ITEM".
     */
    fun itemTitle(item: ItemInfo): String = when (item.type.id) {
        ItemGroup.lampGroup.id -> LocalizedText.localize("ЛАМПА · ", "LAMP · ") + itemLabel(item.code)
        ItemGroup.burstGroup.id -> LocalizedText.localize("УДАР · ", "STRIKE · ") + itemLabel(item.code)
        // For gizmos the rarity word is added only when rarityLabel finds the variant, so a null
        // or unknown variant shows just the name.
        ItemGroup.gizmoGroup.id -> itemLabel(item.code) + (rarityLabel(item.code, item.variant)?.let { " · $it" } ?: "")
        ItemGroup.keyGroup.id -> LocalizedText.localize("МАРКА", "STAMP")
        // krona is named on its own. Other batteries add a short level from slot when slot is
        // known.
        ItemGroup.batteryGroup.id ->
            if (item.code == "krona") LocalizedText.localize("КРОНА", "KRONA")
            else LocalizedText.localize("БАТАРЕЙКА", "BATTERY") + (item.slot?.let { " · ${shortLevelLabel(it.toInt())}" } ?: "")
        ItemGroup.tapeGroup.id -> LocalizedText.localize("КАССЕТА · ", "CASSETTE · ") + itemLabel(item.code)
        ItemGroup.preciseGroup.id -> LocalizedText.localize("ТОЧНЫЙ УДАР", "PRECISE STRIKE") + (item.slot?.let { " · ${shortLevelLabel(it.toInt())}" } ?: "")
        // The Russian adjective matches the gender of the container: the feminine form for
        // piggy_bank and the masculine form for the others. English uses "EMPTY " for all.
        ItemGroup.boxGroup.id -> LocalizedText.localize(if (item.code == "piggy_bank") "ПУСТАЯ " else "ПУСТОЙ ", "EMPTY ") + itemLabel(item.code)
        else -> LocalizedText.localize("НЕИЗВЕСТНЫЙ ПРЕДМЕТ", "UNKNOWN ITEM")
    }

    fun takeOutLabel(count: Int): String =
        LocalizedText.localize("ДОСТАТЬ $count", "TAKE OUT $count")

    fun pauseRemaining(d: Double): String {
        // The pause is rounded up: 2.1 gives "3 s left".
        val rounded = ceil(d).toInt()
        return LocalizedText.localize("пауза, ещё $rounded с", "pause, $rounded s left")
    }

    /**
     * Unknown names, and the case does matter, give 0, which getMedalsTitle reads as "no tier".
     */
    fun tierRank(t: String): Int = mapOf(
        "bronze" to 1, "silver" to 2, "gold" to 3, "platinum" to 4, "onyx" to 5
    )[t] ?: 0

    /**
     * glyph_pack_too_many shows turnEndMessage(null), which is the reset text with 0 s. A null or
     * unknown key gives the same text as errorMessage().
     */
    fun glyphPackError(key: String?): String = when (key) {
        "glyph_pack_too_many" -> turnEndMessage(null)
        "glyph_pack_not_found" -> LocalizedText.localize(
            "Такого набора у тебя больше нет.",
            "You no longer have this set."
        )
        "glyph_pack_too_many_packs" -> LocalizedText.localize(
            "У тебя уже 20 наборов — удали ненужный.",
            "You already have 20 sets. Delete one you don't need."
        )
        "glyph_pack_not_allowed" -> LocalizedText.localize(
            "Набор не допущен.",
            "The set isn't approved."
        )
        "glyph_pack_too_big" -> LocalizedText.localize(
            "Файл больше 128 КБ. Нужен набор поменьше.",
            "The file is over 128 KB. Use a smaller set."
        )
        "glyph_pack_bad_pack" -> LocalizedText.localize(
            "Файл не похож на набор глифов. Формат описан в справочнике на сайте.",
            "This file doesn't look like a glyph set. The format is described in the guide on the website."
        )
        else -> LocalizedText.localize("Не получилось. Попробуй позже.", "Something went wrong. Try again later.")
    }

    /**
     * Returns null for any code it has no description for. krona is checked first, then the
     * container kinds, then the upgrade prefixes.
     */
    fun describeUpgrade(item: ItemInfo): String? {
        val code = item.code
        if (code == "krona")
            return LocalizedText.localize(
                "Крона. Включи — и запас Эха сразу заполнится до предела. Выпадает редко.",
                "Krona. Turn it on and your Echo reserve fills right up. It's rare."
            )
        if (code in ItemBox.KINDS)
            return LocalizedText.localize(
                "Пустой контейнер. Открой его — получится пенал, кляссер или скороварка: место в ранце не изменится. Пустой контейнер можно снова сложить в предмет. Контейнер в контейнер не кладётся.",
                "An empty container. Open it to get a pencil case, stamp album or pressure cooker — it takes the same space in your backpack. You can fold an empty one back up. Containers can't go inside each other."
            )
        // A null variant becomes "", which no map below contains, so it takes the same defaults as
        // common.
        val variant = item.variant.orEmpty()
        if (code.startsWith("heat_")) {
            // Example: heat_ with variant "r" gives 50%. With "c", a missing variant or an unknown
            // one, it gives 20%.
            val p = mapOf("c" to 20, "r" to 50, "vr" to 70)[variant] ?: 20
            return LocalizedText.localize(
                "Радиатор. Точка после хака остывает быстрее — на $p %, для всех, кто её хакает. Поставишь — остывание на точке сбросится сразу. Несколько радиаторов складываются, но слабее. Ставится на точку своей стороны.",
                "Radiator. After a hack the spot cools down $p% faster, for everyone who hacks it. Put it on and the spot is ready to hack right away. Several radiators stack, but each adds less. Goes on your side's spots.")
        }
        if (code.startsWith("multi_")) {
            val hac = mapOf("c" to 4, "r" to 8, "vr" to 12)[variant] ?: 4
            return LocalizedText.localize(
                "Блокнот. С ним точку можно хакнуть на $hac раз больше, пока она не устанет. Работает для всех. Ставится на точку своей стороны.",
                "Notepad. Lets everyone hack the spot $hac more times before it overheats. Goes on your side's spots.")
        }
        if (code.startsWith("shield_")) {
            val p = mapOf("c" to 30, "r" to 40, "vr" to 60)[variant] ?: 30
            return LocalizedText.localize(
                "Изолента. Удары по точке гасят её лампы на $p % слабее. Удары иногда срывают примочки — точный удар особенно. Ставится на точку своей стороны.",
                "Duct tape. Strikes dim the spot's lamps $p% less. Strikes sometimes knock off gizmos, precise strikes especially. Goes on your side's spots.")
        }
        if (code.startsWith("sling_")) {
            val p = mapOf("c" to 20, "r" to 40, "vr" to 70)[variant] ?: 20
            return LocalizedText.localize(
                "Рогатка. Точка чаще бьёт в ответ: кто ударит по ней, теряет Эхо — отдача случается на $p % чаще и забирает на $p % больше. Несколько рогаток складываются, но слабее. Ставится на точку своей стороны.",
                "Slingshot. The spot kicks back more often: whoever strikes it loses Echo. Kickback happens $p% more often and takes $p% more. Several slingshots stack, but each adds less. Goes on your side's spots.")
        }
        if (code.startsWith("amp_")) {
            // Only r and vr have their own wording. c and any other variant read as "farther".
            val range = mapOf(
                "r" to LocalizedText.localize("вдвое дальше", "twice as far"),
                "vr" to LocalizedText.localize("в семь раз дальше", "seven times as far")
            )[variant] ?: LocalizedText.localize("дальше", "farther")
            return LocalizedText.localize(
                "Антенна. Связи от точки тянутся $range. Ставится на точку своей стороны.",
                "Antenna. Links from the spot reach $range. Goes on your side's spots."
            )
        }
        return null
    }

    // User-facing labels and messages for levels, stamps, spots, items, medals, echoes and retry waits.
    // Helpers declared with the rest of these messages and used here:
    //   fun parcelLabel(p: Pile): String
    //   fun pluralForm(count: Int, one: String, few: String, many: String): String
    //   fun formatDistance(meters: Double): String
    //   fun formatMeters(meters: Int): String
    //   fun shortLevelLabel(level: Int): String
    //   fun directionLabel(direction: String?): String
    //   fun formatLongWithSpaces(value: Long): String
    //   fun tierRank(tier: String): Int
    fun getLevelLabel(id: String): String = mapOf(
        "more" to "ВДОВОЛЬ",
        "less" to "НАЛЕГКЕ",
        "complex" to "НА БИС",
        "simple" to "ПОПРОЩЕ"
    )[id] ?: id.uppercase()

    /**
     * Uses the String.localize extension: the receiver is the Russian text.
     */
    fun getApproveLabel(): String = "ОДОБРИТЬ".localize("APPROVE")
    fun getRejectLabel(): String = "ОТКЛОНИТЬ".localize("REJECT")
    /** Shown when recycling is refused because the Echo reserve is already full. */
    fun echoReserveFullLabel(): String = S("Резерв ЭХО полон", "Echo reserve is full")

    /**
     * A null amount leaves only the label. 30 gives "CHARGE · ECHO +30".
     */
    fun getChargeLabel(echo: Int?): String {
        val sum = echo?.let { " · ЭХО +$it".localize(" · ECHO +$it") }.orEmpty()
        return "ЗАРЯДИТЬСЯ".localize("CHARGE") + sum
    }
    fun getEchoFitsMessage(fits: Int): String =
        "ВЛЕЗЕТ ТОЛЬКО ЭХО $fits — ОСТАЛЬНОЕ ПРОПАДЁТ".localize("ONLY $fits ECHO FITS — THE REST IS LOST")

    /**
     * When the whole amount fits, it is shown as a single gain. Otherwise it is split into what
     * fits and what is lost. Example: echo 1500 with room 1000 gives "1 000 fits, 500 wasted".
     */
    fun getEchoGainLabel(echo: Int, room: Int): String {
        if (echo <= room) {
            val gain = echo.toLong()
            return "ЭХО +${formatLongWithSpaces(gain)}".localize("ECHO +${formatLongWithSpaces(gain)}")
        }
        val fits = room.toLong()
        val lost = (echo - room).toLong()
        return "влезет ${formatLongWithSpaces(fits)}, пропадёт ${formatLongWithSpaces(lost)}"
            .localize("${formatLongWithSpaces(fits)} fits, ${formatLongWithSpaces(lost)} wasted")
    }

    fun getStampInPlaceHint(place: String?): String =
        "Марка в «$place» — достань её, тогда зарядишь издалека".localize("Your stamp is in “$place”. Take it out to top up from afar")

    /**
     * The count is added after localization, so it follows the text in both languages.
     */
    fun getSpotStampCount(count: Int): String =
        "Марок этой точки в ранце: ".localize("Stamps for this spot in your backpack: ") + count

    /**
     * A rejected photo adds ": reason" only when the reason is non-empty. Any state other than
     * pending, hidden or rejected reads as a plain spot photo.
     */
    fun getStatusLabel(photo: PortalPhoto): String = when (photo.state) {
        "pending" -> "на проверке".localize("under review")
        "hidden" -> "скрыто по жалобам".localize("hidden after reports")
        "rejected" -> "не приняли".localize("not accepted") + (photo.reason?.takeIf { it.isNotEmpty() }?.let { ": $it" } ?: "")
        else -> "фото точки".localize("spot photo")
    }

    /**
     * Only applied and pending get a hint; every other state, and null, gives null.
     */
    fun getPhotoStatusHint(state: String?): String? = when (state) {
        "applied" -> "У точки нет фото — твоё станет её фото.".localize("This spot has no photo yet — yours will become its photo.")
        "pending" -> "Твоё фото заменит нынешнее, когда его проверят.".localize("Your photo will replace the current one once it's approved.")
        else -> null
    }

    /**
     * With one kind, the charm name (or "Selected") is shown with the count, giving "Selected ·
     * ×5" in English. With several kinds, the number of kinds and the total count are shown. The
     * Russian uses "шт." in both cases.
     */
    fun getSelectedLabel(count: Int, kinds: Int, charm: String?): String =
        if (kinds == 1)
            "${charm ?: "Выбрано".localize("Selected")} · ${"$count шт.".localize("×$count")}"
        else "Выбрано: $kinds ${pluralForm(kinds, "вид", "вида", "видов")} · $count шт.".localize("Selected: $kinds ${pluralForm(kinds, "kind", "kinds", "kinds")} · $count items")

    /**
     * coerceIn keeps the index in bounds: 7 gives Onyx, and 0 or any negative value gives "—".
     */
    fun getTierName(tier: Int): String =
        (if (AppLocale.isEnglish()) listOf("—", "Bronze", "Silver", "Gold", "Platinum", "Onyx")
        else listOf("—", "бронза", "серебро", "золото", "платина", "оникс"))[tier.coerceIn(0, 5)]

    /**
     * An unknown tier shows "Medals". A known tier shows its name with the first letter
     * capitalized, because the Russian names are stored in lowercase.
     */
    fun getMedalsTitle(t: String): String {
        val tier = tierRank(t)
        return if (tier <= 0) "Медали".localize("Medals") else getTierName(tier).replaceFirstChar { it.uppercase() }
    }

    fun getAddSpotHint(): String =
        "Подойди к точке своей стороны — поставить можно в её карточке.".localize("Go to one of your side's spots and add it from the spot's card.")

    fun getOwnReviewError(): String =
        "Своё решают другие".localize("You can't review your own")

    // Optional distance, then direction and short level, joined by " · ".
    fun getSpotMetaLine(level: Int, distance: Double?, direction: String?): String {
        // A null distance leaves out the first part, so the line starts with the direction.
        val prefix = distance?.let { formatDistance(it) + " · " } ?: ""
        return prefix + directionLabel(direction) + " · " + shortLevelLabel(level)
    }

    fun getComeCloserLabel(distance: Int?, radius: Int?): String {
        // Both numbers are needed for the detailed text. Either one being null gives the plain
        // "COME CLOSER".
        if (distance != null && radius != null) {
            return "ПОДОЙДИ БЛИЖЕ: ${formatMeters(distance).uppercase()}, НУЖНО ≤ ${formatMeters(radius).uppercase()}"
                .localize("${formatMeters(distance).uppercase()} AWAY · COME WITHIN ${formatMeters(radius).uppercase()}")
        }
        return "ПОДОЙДИ БЛИЖЕ".localize("COME CLOSER")
    }

    fun getRetryMessage(seconds: Double?): String {
        // A null, infinite, NaN, zero or negative value gives no number, and the generic "wait a
        // bit" text is used.
        val ceilSeconds = seconds?.takeIf { it.isFinite() && it > 0 }?.let { ceil(it).toInt() }
        return if (ceilSeconds != null) {
            // From 120 s on, the wait is shown in minutes, rounded up: 150 gives (150 + 59) / 60 =
            // 3 min. 119 still shows as "119 s".
            val ru = if (ceilSeconds >= 120) "Слишком часто. Попробуй через ${(ceilSeconds + 59) / 60} мин."
            else "Слишком часто. Попробуй через $ceilSeconds с."
            val en = if (ceilSeconds >= 120) "Too many tries. Try again in ${(ceilSeconds + 59) / 60} min."
            else "Too many tries. Try again in $ceilSeconds s."
            // In English the English text is returned directly. Otherwise the pair goes through
            // localize.
            if (isEnglish()) en else ru.localize(en)
        } else {
            "Слишком часто. Подожди немного и попробуй ещё раз.".localize("Too many tries. Wait a bit and try again.")
        }
    }

    /**
     * Returns null for a null or unknown type. All the labels are localized on each call, even
     * though only one is used.
     */
    fun getSpotTypeLabel(type: String?): String? =
        mapOf(
            "monument" to "памятник".localize("monument"),
            "memorial" to "памятный знак".localize("memorial"),
            "artwork" to "арт-объект".localize("artwork"),
            "church" to "храм".localize("place of worship"),
            "fountain" to "фонтан".localize("fountain"),
            "museum" to "музей".localize("museum"),
            "attraction" to "место".localize("place"),
            "viewpoint" to "смотровая".localize("viewpoint"),
            "historic" to "история".localize("history"),
            "heritage" to "наследие".localize("heritage"),
            "theatre" to "театр".localize("theater"),
            "arts" to "дом искусств".localize("arts center"),
            "library" to "библиотека".localize("library"),
            "post" to "почта".localize("post office"),
            "tower" to "башня".localize("tower"),
            "park" to "парк".localize("park"),
            "station" to "вокзал".localize("station"),
            "metro" to "метро".localize("metro"),
            "mural" to "мурал".localize("mural")
        )[type]

    /**
     * The title comes from parcelLabel, followed by the total count and its plural word. The
     * English words are localized along with the Russian ones.
     */
    fun getItemSummary(p: Pile): String =
        "${parcelLabel(p)} · ${p.totalCount} ${pluralForm(p.totalCount, "предмет".localize("item"), "предмета".localize("items"), "предметов".localize("items"))}"

    // Messages and Strings are one text table in two objects: the texts of Strings that are
    // asked for under the name Messages.
    @JvmField
    val REPORT_CATEGORIES: List<String> = Strings.REPORT_CATEGORIES
    /**
     * Each function in this block passes its arguments straight to the Strings function of the
     * same purpose and returns its result unchanged.
     */
    fun pluralForm(count: Int, one: String, few: String, many: String): String = Strings.pluralForm(count, one, few, many)
    @JvmStatic
    fun itemLabel(code: String): String = Strings.itemLabel(code)
    fun shortLevelLabel(level: Int): String = Strings.shortLevelLabel(level)
    fun formatMeters(m: Int): String = Strings.formatMeters(m)
    fun formatDistance(meters: Double): String = Strings.formatDistance(meters)
    fun formatCountdown(seconds: Double): String = Strings.formatCountdown(seconds)
    fun formatDuration2(seconds: Double): String = Strings.formatDuration2(seconds)
    fun formatDuration4(seconds: Double): String = Strings.formatDuration4(seconds)
    fun formatDayMonth(seconds: Double): String = Strings.formatDayMonth(seconds)
    fun cycleStatus(state: CycleProgress): String = Strings.cycleStatus(state)
    fun tryAgainLabel(): String = Strings.tryAgainLabel()
    fun onMapLabel(): String = Strings.onMapLabel()
    @JvmStatic
    fun underFieldMessage(origin: String, side: String?): String = Strings.underFieldMessage(origin, side)
    fun throwAwayLabel(count: Int): String = Strings.throwAwayLabel(count)
    fun putDownShortMessage(count: Int): String = Strings.putDownShortMessage(count)
    fun noSignalMessage(): String = Strings.noSignalMessage()
    fun noNetworkMessage(): String = Strings.noNetworkMessage()
    fun fileOpenErrorMessage(): String = Strings.fileOpenErrorMessage()
    @JvmStatic
    fun linkLimitMessage(linkLimit: Int?, origin: String): String = Strings.linkLimitMessage(linkLimit, origin)
    fun linkCount(count: Int): String = Strings.linkCount(count)
    @JvmStatic
    fun lampsNeededMessage(spotA: Int?, spotB: Int?, needed: Int): String = Strings.lampsNeededMessage(spotA, spotB, needed)
    fun itemSummary(definition: ItemInfo, quantity: Int, locked: Boolean): String = Strings.itemSummary(definition, quantity, locked)
    /**
     * Forwards to Strings.unlockLabel, under a name that differs from the target's.
     */
    fun unlockLevelLabel(level: Int, code: String): String = Strings.unlockLabel(level, code)
    /**
     * Another name for formatCountdown; both give the same result for the same seconds.
     */
    fun formatRemaining(seconds: Double): String = Strings.formatCountdown(seconds)

    // The same texts under the other names their callers give them.
    fun closeLabel(): String = closeButtonText()
    fun closeText(): String = closeButtonText()
    fun cancelLabel(): String = cancelButtonText()
    fun cancelText(): String = cancelButtonText()
    fun notEnoughEcho(need: Int, have: Int): String = echoShortfall(need, have)
    /**
     * Converts to Double and uses the Double version, so whole values print with grouping and no
     * decimals.
     */
    fun formatNumber(value: Long): String = formatNumber(value.toDouble())

    // Helpers the texts above call.
    @JvmName("isEnglishNow")
    private fun isEnglish(): Boolean = AppLocale.isEnglish()

    /** A missing direction reads as a free spot. */
    @JvmName("directionLabelOrFree")
    fun directionLabel(d: String?): String = directionLabel(d ?: "")

    /** The parcel's title (its contents and note, or "Parcel"). */
    fun parcelLabel(p: Pile): String = Strings.parcelTitle(p)

    /** A numeric parameter rounded to a whole number; null when it is missing or not a number. */
    fun parseWithConverter(params: Function1<String, Any?>, key: String): Int? =
        Strings.intParam({ (params(it) as? Number)?.toDouble() }, key)

    /** Digits grouped by threes with spaces: 1234567 gives "1 234 567". */
    fun formatLongWithSpaces(value: Long): String = formatThousands(value)

    /** English ordinal ending: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st. */
    fun ordinalSuffix(n: Int): String {
        // abs is taken so negatives follow the same rule: -21 gives "st". Endings of 11 to 13, as
        // in 11, 112 and 213, always take "th".
        val mod100 = Math.abs(n) % 100
        if (mod100 in 11..13) return "th"
        return when (Math.abs(n) % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /** The lamps a spot needs before a new link can start from it (the server's limit, else 8). */
    fun getLinkNewMinLamps(): Int = Limits.instance?.linkNewMinLamps ?: 8

    /** The Russian word for [n] keys: ключ, ключа, ключей. */
    fun keyLabel(n: Int): String = Strings.pluralForm(n, "ключ", "ключа", "ключей")

    /** The Russian count of reports, e.g. "3 жалобы". */
    fun reportCountLabel(count: Int): String = "$count " + Strings.pluralForm(count, "жалоба", "жалобы", "жалоб")

    /** The mark after a sent report. */
    const val TXT_REPORTED = "✓"

    /** A shop item ("sku:<name>") by its name in capitals. */
    fun skuLabel(k: String): String = k.removePrefix("sku:").uppercase()

    /** The skill's name as the sentence takes it. */
    fun skillDative(skillName: String): String = skillName

    // The deploy radius rule is not in this part of the program: the radius is given in steps.
    fun radiusForSteps(steps: Int): Int = steps

    /**
     * The text is the same in both languages: the ◎ sign followed by the number.
     */
    fun radiusLabel(radius: Int): String = "◎ $radius"

    /** [pluralForm] under the name the link button calls. */
    @JvmStatic
    fun pluralize(count: Int, one: String, few: String, many: String): String = pluralForm(count, one, few, many)

    /** The text for the server's error [code]; [params] gives the code's numbers (null: none). */
    @JvmStatic
    fun errorMessage(params: Function1<*, *>, code: String): String {
        // The unchecked cast assumes the lookup takes String keys. Values that are not Numbers
        // become null before Strings.errorMessage picks the text for code.
        @Suppress("UNCHECKED_CAST")
        val lookup = params as (String) -> Any?
        return Strings.errorMessage({ (lookup(it) as? Number)?.toDouble() }, code)
    }

    /** The distance to a link target and, when known, the field it would make. */
    @JvmStatic
    fun distanceAndField(distance: Double, field: Long?): String = Strings.formatDistanceWithField(distance, field)

    /** What an item action shows when it cannot reach the server now. */
    @JvmStatic
    fun currentLabel(): String = noNetworkMessage()
}
