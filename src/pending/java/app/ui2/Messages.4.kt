package app.ui2

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object Messages {
    fun checkingLinkMessage(): String =
        S("Проверяю, куда дотянется связь…", "Checking where the link reaches…")

    fun noConnectionMessage(): String =
        S("Нет связи. Проверь интернет и попробуй ещё раз.",
            "No connection. Check your network and try again.")

    @JvmField
    val RUSSIAN_LOCALE: Locale = Locale("ru", "RU")

    /**
     * Locale.ROOT makes the uppercasing independent of the device locale, turning "1d 2h" into "1D
     * 2H". A null wait falls back to the open-ended "later" text.
     */
    fun overheatedMessage(waitMs: Double?): String {
        if (waitMs != null) return S(
            "ТОЧКА ПЕРЕГРЕТА · ВЕРНИСЬ ЧЕРЕЗ ",
            "OVERHEATED · BACK IN ",
        ) + formatDuration(waitMs).uppercase(Locale.ROOT)
        return S("ТОЧКА ПЕРЕГРЕТА · ВЕРНИСЬ ПОЗЖЕ", "OVERHEATED · COME BACK LATER")
    }

    /**
     * A non-null reason is shown as is, even when empty. The default text is used only for null.
     */
    fun cannotBuildLinkMessage(reason: String?): String = reason ?: S(
        "Отсюда связь больше не построить",
        "You can no longer build links from here"
    )

    fun slotNumber(controlNumber: Int): String =
        S("ВКЛАДЫШ №$controlNumber", "INSERT #$controlNumber")

    fun previewStatusLabel(inPortalRange: Boolean): String {
        if (inPortalRange) return S("ЗАПОЛНЕННАЯ ТОЧКА", "CAPTURED SPOT")
        return S("ПРЕВЬЮ", "PREVIEW")
    }

    fun newItemsLabel(count: Int): String =
        S("НОВЫЕ · $count", "NEW · $count")

    fun changeTimerMessage(remainMs: Double?): String {
        if (remainMs != null) return S(
            "Сменить можно через ",
            "You can change it in ",
        ) + formatDuration(remainMs)
        return S("Сменить пока нельзя", "You can't change it yet")
    }

    /**
     * Russian writes the ordinal as "N." while English appends ordinalSuffix, so 3 reads "3." in
     * one and "3rd" in the other if ordinalSuffix returns "rd".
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

    fun requestSentMessage(name: String): String =
        S("ЗАПРОС НА ${name.uppercase(Locale.ROOT)} ОТПРАВЛЕН",
            "REQUEST FOR ${name.uppercase(Locale.ROOT)} SENT")

    fun trainerMinLevelMessage(levelNeeded: Int): String {
        return S(
            "Здесь можно подключить оборотня с $levelNeeded-го ранга.",
            "You can attach a werewolf of rank $levelNeeded and above here.",
        )
    }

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
     * Null, empty, and whitespace-only names all fall back to the deleted-account label. Other
     * names are shown trimmed.
     */
    fun displayNameOrDeleted(player: ReportPlayer?): String =
        player?.name?.trim()?.takeIf { it.isNotEmpty() } ?: S("удалённый аккаунт", "deleted account")

    fun deployResultLabel(steps: Int): String {
        return S(
            "🚀 ×$steps — ${radiusLabel(radiusForSteps(steps))}",
            "🚀 ×$steps — ${radiusLabel(radiusForSteps(steps))}",
        )
    }

    fun finalizeBody(neededKeys: Int): String {
        // Russian takes its plural form from keyLabel. English uses the singular only for exactly
        // 1, so 0 and 2 both read "keys".
        val keyWord = S(keyLabel(neededKeys), if (neededKeys == 1) "key" else "keys")
        return S(
            "Точка будет запечатана за $neededKeys $keyWord. Ключи отнимутся. Отмены потом не будет.",
            "The spot will be sealed for $neededKeys $keyWord. The keys will be taken. There's no undo afterwards.",
        )
    }

    /**
     * Any reason code not listed here maps to the generic "not allowed" text.
     */
    fun nameValidationError(reason: String): String = when (reason) {
        "taken" -> S("✕ занят", "✕ taken")
        "reserved" -> S("✕ нельзя: зарезервирован", "✕ reserved")
        "bad_format" -> S("✕ 3–16 знаков: латиница, цифры, _",
            "✕ 3–16 characters: Latin letters, digits, _")
        else -> S("✕ не подходит", "✕ not allowed")
    }

    fun containerFullLabel(freeSlots: Int?, containerKind: String?): String {
        // A null slot count is treated as 0, so the "full" label is shown. Unknown container kinds
        // get the generic label.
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
     * No dynamic labels are passed, so any key outside the built-in table comes back unchanged.
     */
    fun statName(key: String): String = Messages.localizedStatName(key, null)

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

    fun linkPrefixLabel(prefix: String): String {
        // An empty prefix means the link slot is free.
        return if (prefix.isEmpty()) S("○ СВОБОДНО", "○ FREE") else S("▪ $prefix", "▪ $prefix")
    }

    // Number formatting
    fun formatEnergy(value: Double): String {
        // Locale.US keeps a dot as the decimal mark in every UI language. For example, 1_234_567
        // gives "1.23M", 1_500 gives "1.5k", and 150.7 truncates to "150" because toInt drops the
        // fraction.
        return when {
            value >= 1_000_000 -> "%.2fM".format(Locale.US, value / 1_000_000.0)
            value >= 1_000 -> "%.1fk".format(Locale.US, value / 1_000.0)
            value >= 100 -> value.toInt().toString()
            else -> "%.1f".format(Locale.US, value)
        }
    }

    fun formatNumber(value: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            // Non-English output groups digits with a narrow no-break space and uses a comma for
            // decimals, so 1234.56 gives "1 234,6" instead of "1,234.6".
            if (!AppLocale.isEnglish) {
                groupingSeparator = '\u202F'
                decimalSeparator = ','
            }
        }
        // Whole values get no fractional part. Other values keep at most one digit, so 2.96 still
        // prints as "3".
        val isWhole = Math.rint(value) == value
        val pattern = if (isWhole) "#,##0" else "#,##0.#"
        return DecimalFormat(pattern, symbols).format(value)
    }

    fun formatMultiplier(mult: Float): String {
        // Rounds to one decimal, so 1.25 gives 13 / 10 = 1.3 and prints "1.3×". Whole results drop
        // the ".0", so 2.0 prints "2×".
        val rounded = Math.round(mult * 10) / 10f
        val text = if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString() else rounded.toString()
        return "${text}×"
    }

    fun formatDuration(ms: Double): String {
        // Negative durations clamp to 0 and partial seconds truncate, so 1999 ms shows as "1s".
        // Only the two largest units are shown: 90_061_000 ms is 25h 1m 1s and prints "1d 1h", and
        // seconds appear only when under a minute.
        val totalSeconds = maxOf(0, (ms / 1000).toLong())
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        return when {
            h >= 24 -> "${h / 24}d ${h % 24}h"
            h > 0 -> "${h}h ${m}m"
            m > 0 -> "${m}m"
            else -> "${s}s"
        }
    }

    /**
     * The built-in labels win over dynamic ones for the same key. A key found in neither falls
     * back to the raw key string. The whole map is rebuilt on every call.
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
}
