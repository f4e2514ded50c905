package app.ui2

/**
 * Тексты интерфейса: у каждого есть русский и английский вариант, выбор идёт по `isEnglish`.
 */
object Messages {
    fun turnEndMessage(w: Double?): String {
        val wait = w ?: 0.0
        val mins = wait / 60.0
        if (mins < 1.0) {
            // Rounding is always up, so 0.2 s shows "1 s" and 59.5 s shows "60 s". A null wait
            // becomes 0 and shows "0 s".
            val s = Math.ceil(wait).toInt()
            return localize(
                "На сегодня всё. До сброса осталось $s с",
                "That's enough for today. Reset in $s s"
            )
        }
        if (mins < 60.0) {
            // 90 s is 1.5 min and shows "2 min". A wait just under an hour can round up to "60
            // min", because the hour branch is only reached at 60 minutes or more.
            val m = Math.ceil(mins).toInt()
            val ru = "На сегодня всё. До сброса осталось ${pluralForm(m, "минута", "минуты", "минут")}"
            val en = "That's enough for today. Reset in $m min"
            return localize(ru, en)
        }
        // 61 minutes gives ceil(61 / 60) = 2 h.
        val h = Math.ceil(mins / 60.0).toInt()
        val ru = "На сегодня всё. До сброса осталось ${pluralForm(h, "час", "часа", "часов")}"
        val en = "That's enough for today. Reset in $h h"
        return localize(ru, en)
    }

    fun errorMessage(): String =
        localize("Не получилось. Попробуй позже.", "Something went wrong. Try again later.")

    /**
     * Only the neutral label is localized. Any other value, including an empty string, is treated
     * as neutral.
     */
    fun directionLabel(d: String): String = when (d) {
        "enl" -> "FWD"
        "res" -> "REW"
        else -> localize("НИЧЬЯ", "FREE")
    }

    val routeLabel: String get() = localize("МАРШРУТ", "ROUTE")
    val untitledLabel: String get() = localize("Без названия", "Untitled")

    fun rarityLabel(code: String, rarity: String?): String? {
        val isFactory = code.startsWith("heat_") || code.startsWith("multi_")
        // Russian needs the masculine adjective for codes starting with heat_ or multi_, and the
        // feminine one otherwise. English uses one set for both.
        val map = if (isEnglish) {
            mapOf("c" to "COMMON", "r" to "RARE", "vr" to "VERY RARE")
        } else if (isFactory) {
            mapOf("c" to "ОБЫЧНЫЙ", "r" to "РЕДКИЙ", "vr" to "ОЧЕНЬ РЕДКИЙ")
        } else {
            mapOf("c" to "ОБЫЧНАЯ", "r" to "РЕДКАЯ", "vr" to "ОЧЕНЬ РЕДКАЯ")
        }
        // A null rarity, or any value other than c, r or vr, returns null.
        return rarity?.let { map[it] }
    }

    val loadLabel: String get() = localize("ЗАГРУЗИТЬ", "LOAD")

    fun openLabel(code: String): String {
        // piggy_bank gets its own name here instead of the generic itemLabel text.
        val what = if (code == "piggy_bank") {
            localize("СКОРОВАРКУ", "PRESSURE COOKER")
        } else {
            itemLabel(code)
        }
        return localize("ОТКРЫТЬ ", "OPEN ") + what
    }

    fun tierSummary(m: MedalInfo): String {
        // A tier of zero or below counts as no tier.
        val tierPart = if (m.tier > 0) {
            getTierName(m.tier)
        } else {
            localize("ступени пока нет", "No tier yet")
        }
        return m.label + ", " + tierPart
    }

    fun linkHint(): String {
        val lamps = getLinkNewMinLamps()
        // At 8 or more the text is fixed, so a higher minimum never shows in the message.
        if (lamps >= 8) {
            return localize(
                "Связать можно, стоя у своей точки с 8 лампами",
                "You can link standing at your own spot with all 8 lamps lit"
            )
        }
        // After "от" the noun takes the genitive, so the forms passed are "лампы"/"ламп"/"ламп"
        // rather than the nominative set.
        val ru = "Связать можно, стоя у своей точки, где горит от $lamps ${pluralForm(lamps, "лампы", "ламп", "ламп")}"
        val en = "You can link standing at your own spot with $lamps+ lamps lit"
        return localize(ru, en)
    }

    val reportSheetTitle: String get() = localize("Нарушение", "Violation")

    fun reportedLabel(count: Int): String {
        val ru = "${reportCountLabel(count)} · $TXT_REPORTED"
        // The English text leaves out the count that the Russian one includes.
        val en = "Reported · $TXT_REPORTED"
        return localize(ru, en)
    }

    val needRewardLabel: String get() = localize("нужна награда", "needs a reward")
    val needRewardButton: String
        get() = localize("НАЧИСЛЯТЬ, КОГДА НАЙДЕШЬ НАГРАДУ", "CREDIT MAY BE DUE")
    val creditedButton: String get() = localize("НАЧИСЛЯЕТ, КОГДА НАЙДЁТ НАГРАДУ", "WAITING FOR THE REWARD")
    val needRewardDetailTitle: String get() = localize("НАЧИСЛЯТЬ можно", "Credit may be due")
    val needRewardDetailBody: String
        get() = localize(
            "Точка услышана, и стоит пустая ячейка. Кто-то увидел, что кнопка готова, и твоя экспедиция отправится, когда сам найдёт награду тут. Звать искать не надо.",
            "The spot is heard, and there's a free slot waiting. Someone saw the button ready, and your expedition goes out when they find a reward here on their own. No need to ask them to look."
        )
    val creditedDetailTitle: String get() = localize("НАЧИСЛЯЕТ, когда найдёт награду", "Waiting for the reward")
    val creditedDetailBody: String
        get() = localize(
            "Точка услышана. Если кто-то клюнет, его экспедиция отправится, как только сам найдёт награду тут. Звать искать не надо.",
            "The spot is heard. If someone bites, their expedition goes out as soon as they find a reward here on their own. No need to ask them to look."
        )

    fun procDurationLabel(s: Int): String {
        val m = s / 60
        // Whole minutes are used only for an exact multiple of 60 that is at least 60. So 120
        // gives 2 minutes, 90 stays 90 seconds, and 0 shows as seconds.
        val ru = if (s % 60 == 0 && m >= 1) {
            "${pluralForm(m, "минута", "минуты", "минут")} поиска"
        } else {
            "${pluralForm(s, "секунда", "секунды", "секунд")} поиска"
        }
        // English uses the same word for every plural form, so only the number changes.
        val en = if (s % 60 == 0 && m >= 1) {
            "${pluralForm(m, "min", "min", "min")} of scanning"
        } else {
            "${pluralForm(s, "sec", "sec", "sec")} of scanning"
        }
        return localize(ru, en)
    }

    fun spareHighlightLabel(k: String): String {
        // Matching is case-insensitive. The fallback uppercases the lowercased key, and "sku:"
        // keys reach skuLabel already lowercased.
        val k = k.lowercase()
        return when (k) {
            "keys" -> shortenCode("Ключ")
            "esc" -> "ESC"
            "lockpicks" -> itemLabel("wm_lockpick_set")
            "armor_shards" -> shortenCode("Осколок")
            "battery" -> itemLabel("portal_amp")
            "link_power" -> itemLabel("link_factor")
            "fg_power" -> itemLabel("blitzfeuer_amp")
            "cab" -> localize("НАБОР", "KIT")
            "med" -> if (isEnglish) "TG REFL" else "ТГ ОТРАЖ"
            "shield" -> if (isEnglish) "SHLD" else "ЩИТ"
            "tg" -> shortenCode("segmented_tg")
            "echo_pack" -> "ЭХО"
            "boxes" -> shortenCode("Коробка/Сейф")
            "res" -> "R1-8"
            "key_contents" -> localize("ЧТО ВНУТРИ", "CONTENTS")
            "anomalies_old" -> localize("СТАРЫЕ ТОЧКИ", "OLD SPOTS")
            else -> {
                if (k.startsWith("sku:")) skuLabel(k) else k.uppercase()
            }
        }
    }

    fun echoReward(amt: Int?): String {
        // A null amount adds no suffix, while 0 still shows " +0".
        val amtStr = amt?.let { " +$it" } ?: ""
        return localize("ЭХО", "ECHO") + amtStr
    }

    fun turnInEchoReward(amt: Int?): String {
        val amtStr = amt?.let { " +$it" } ?: ""
        return localize("СДАТЬ НА ЭХО", "TURN IN FOR ECHO") + amtStr
    }

    fun formatDuration3(secs: Double): String {
        // Seconds are rounded up to whole minutes first. 89 minutes gives (89 + 30) / 60 = 1 h,
        // and 90 minutes gives 2 h.
        val mRaw = Math.ceil(secs / 60).toInt()
        if (mRaw >= 60) {
            // Half an hour and more rounds up to the next hour
            val hoursRounded = (mRaw + 30) / 60
            val ru = "$hoursRounded ч"
            val en = "$hoursRounded h"
            return localize(ru, en)
        }
        // A zero, negative or sub-minute duration still shows at least "1 min". For example, 5 s
        // gives ceil(5/60) = 1.
        val minutes = Math.max(1, mRaw)
        val ru = "$minutes мин"
        val en = "$minutes min"
        return localize(ru, en)
    }

    fun shortenCode(code: String): String {
        // Russian mode returns the code unchanged. In English only the four listed codes are
        // replaced, and any other text passes through as is.
        if (!isEnglish) return code
        return when (code) {
            "Л" -> "L"
            "У" -> "S"
            "Б" -> "B"
            "ТУ" -> "PS"
            else -> code
        }
    }

    fun routeReward(): String = localize("НАГРАДА ЗА МАРШРУТ", "ROUTE REWARD")

    fun echoCostLabel(amt: Int): String {
        val suffix = localize(" ЭХО", " ECHO")
        // For example, 5 gives "−5 ECHO" in English. The sign is a typographic minus rather than
        // an ASCII hyphen.
        return "−" + amt + suffix
    }

    fun linkCount2(n: Int): String {
        val ru = "Связей: $n"
        val en = "Links: $n"
        return localize(ru, en)
    }

    fun ofCountText(n: Int, total: Int): String {
        val ru = "$n из $total"
        val en = "$n of $total"
        return localize(ru, en)
    }

    fun echoShortfall(n: Int, total: Int): String {
        val ru = "Нужно $n Эха, у тебя $total. Пройдись или заряди батарейкой."
        val en = "Needs $n Echo, you have $total. Walk or use a battery."
        return localize(ru, en)
    }

    fun cassetteSideMismatch(): String {
        return localize(
            "Кассета той же стороны — нужна другая",
            "This cassette matches the spot's side — you need the other one"
        )
    }

    fun rejectionMessage(params: Function1<String, Any?>, reason: String): String {
        when (reason) {
            "capture_too_old" -> {
                // If max_h is absent, the hour clause is left out and the rest of the sentence
                // stays.
                val maxH = parseWithConverter(params, "max_h")
                val ru = "Фото ждало отправки слишком долго" +
                    (maxH?.let { " (больше $it ч)" } ?: "") +
                    " — сними его заново, стоя у точки."
                val en = "This photo waited too long to send" +
                    (maxH?.let { " (more than $it h)" } ?: "") +
                    ". Take it again while standing at the spot."
                return localize(ru, en)
            }
            "position_unknown" -> {
                return localize(
                    "Не видно, где ты: включи геопозицию и подожди пару секунд.",
                    "Can't find your location. Turn on location and wait a few seconds."
                )
            }
            "bad_captured_at" -> {
                return localize(
                    "На телефоне сбились дата или время — проверь их в настройках и отправь снова.",
                    "Your phone's date or time is off. Check them in Settings and send again."
                )
            }
            "too_far" -> {
                val dist = parseWithConverter(params, "dist_m")
                val range = parseWithConverter(params, "range_m")
                // Both distances are needed for the detailed text. If either is missing, only the
                // short hint is shown.
                if (dist == null || range == null) {
                    return localize("Подойди ближе к точке.", "Come closer to the spot.")
                }
                val ru = "Подойди ближе: до точки ${formatMeters(dist)}, фото — не дальше ${formatMeters(range)}."
                val en = "Come closer: you're ${formatMeters(dist)} from the spot, and photos need ${formatMeters(range)} or less."
                return localize(ru, en)
            }
            "portal" -> {
                return localize("Точки больше нет.", "This spot no longer exists.")
            }
            "portal_full" -> {
                return localize(
                    "Фото этой точки уже ждут проверки. Попробуй позже.",
                    "A photo of this spot is already waiting for review. Try again later."
                )
            }
            "portal_limit" -> {
                return localize(
                    "Твоё фото этой точки уже на проверке. Дождись решения.",
                    "Your photo of this spot is already under review. Wait for the decision."
                )
            }
            "avatar" -> {
                return localize(
                    "Это аватарка входа — на неё не жалуются.",
                    "This is a sign-in avatar. It can't be reported."
                )
            }
            "not_owner" -> {
                return localize("Удалить можно только своё фото.", "You can only delete your own photo.")
            }
            "note_required" -> {
                return localize("Напиши пару слов, что не так.", "Say in a few words what's wrong.")
            }
            "already_reported" -> {
                return localize("Ты уже жаловался на это фото.", "You've already reported this photo.")
            }
            "account_suspended" -> {
                return localize("Аккаунт приостановлен.", "Your account is suspended.")
            }
            "report_limit" -> {
                // A non-null wait_s that is not a Double makes the cast throw ClassCastException.
                return turnEndMessage(params("wait_s") as Double?)
            }
            "like_limit" -> {
                return turnEndMessage(params("wait_s") as Double?)
            }
            "own" -> {
                return localize("На своё жаловаться нельзя.", "You can't report your own photo.")
            }
            "own_photo" -> {
                return localize("Своё фото отмечать нельзя.", "You can't flag your own photo.")
            }
            "daily_limit" -> {
                // The wait prefers wait_s and falls back to reset_s. If both are absent, the
                // message shows 0 s.
                val wait = params("wait_s") as Double?
                return turnEndMessage(wait ?: params("reset_s") as Double?)
            }
            "level_low" -> {
                // If min_level is absent, the message assumes level 2.
                val minLevel = parseWithConverter(params, "min_level") ?: 2
                val ru = "Фото точек — с уровня $minLevel."
                val en = "Spot photos unlock at level $minLevel."
                return localize(ru, en)
            }
            "photo" -> {
                return localize("Этого фото уже нет.", "This photo no longer exists.")
            }
            "ugc_off" -> {
                return localize("Загрузка фото сейчас выключена.", "Photo uploads are off right now.")
            }
            "upload_banned" -> {
                // Without an until value the ban text names no end date.
                val until = params("until") as Double?
                if (until != null) {
                    val dateLabel = formatDayMonth(until)
                    val ru = "Загрузка фото закрыта до $dateLabel."
                    val en = "Photo uploads are closed until $dateLabel."
                    return localize(ru, en)
                }
                return localize("Загрузка фото для тебя закрыта.", "Photo uploads are closed for you.")
            }
            "upload_mismatch" -> {
                return localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_size" -> {
                return localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_hash" -> {
                return localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "upload_missing" -> {
                return localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "bad_upload" -> {
                return localize(
                    "Фото не дошло целиком — отправь ещё раз.",
                    "The photo didn't come through in full. Send it again."
                )
            }
            "image_required" -> {
                return localize("Не получилось прочитать картинку. Попробуй другую.", "Couldn't read that image. Try another one.")
            }
            "image_bad" -> {
                return localize("Не получилось прочитать картинку. Попробуй другую.", "Couldn't read that image. Try another one.")
            }
            "image_too_big" -> {
                return localize("Картинка слишком большая.", "That image is too big.")
            }
            "image_small" -> {
                // If min_px is absent, the message assumes 200 px.
                val minPx = parseWithConverter(params, "min_px") ?: 200
                val ru = "Картинка слишком маленькая: нужно от $minPx px."
                val en = "Image too small. It needs to be at least $minPx px."
                return localize(ru, en)
            }
        }
        // Any reason not listed, including an empty string, falls back to the generic error.
        return errorMessage()
    }
}
