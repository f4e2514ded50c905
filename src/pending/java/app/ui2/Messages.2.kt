package app.ui2

// Builders for localized labels, messages and descriptions of items, containers,
// spots, submissions and screens.
object Messages {

    /**
     * What a container holds, its per-kind limit and whether its contents count
     * toward the backpack.
     */
    @JvmStatic
    fun itemCapacityNote(box: ItemBox, space: InventorySpace?): String {
        val kind = box.kind
        // With no inventory data the limit is 100. With data, a null kind limit leaves the "up to"
        // suffix empty.
        val perKind = if (space == null) 100 else space.getKindLimit(kind)
        // This is the suffix shared by every branch, e.g. ", up to 100" in English. It is empty
        // when there is no limit.
        val left = perKind?.let { LocaleText.pick(", \u0434\u043e $it", ", up to $it") } ?: ""
        val fileBySubject = box.isStampAlbum
        // Without inventory data, album contents are treated as free of backpack space.
        val spaceFree = space == null || space.kinds?.get(kind)?.freeSpace == true
        // The album check comes before the piggy-bank check, so a box with both flags gets the
        // album text.
        return when {
            fileBySubject ->
                LocaleText.pick("\u0422\u043e\u043b\u044c\u043a\u043e \u043c\u0430\u0440\u043a\u0438$left. ", "Holds stamps only$left. ") +
                (if (spaceFree) LocaleText.pick(
                    "\u041c\u0430\u0440\u043a\u0438 \u0432 \u043a\u043b\u044f\u0441\u0441\u0435\u0440\u0435 \u043d\u0435 \u0437\u0430\u043d\u0438\u043c\u0430\u044e\u0442 \u043c\u0435\u0441\u0442\u0430 \u0432 \u0440\u0430\u043d\u0446\u0435. ",
                    "Stamps in the album don't take up backpack space. ") else "") +
                LocaleText.pick("\u0414\u043b\u044f \u0441\u0432\u044f\u0437\u0438 \u043c\u0430\u0440\u043a\u0443 \u043d\u0430\u0434\u043e \u0434\u043e\u0441\u0442\u0430\u0442\u044c.", "Take a stamp out to link with it.")
            box.isPiggyBank -> {
                // Without inventory data, stamps are excluded.
                val noKeys = if (space == null) true else space.kinds?.get(kind)?.noKeys ?: (kind == "piggy_bank")
                LocaleText.pick("\u041b\u044e\u0431\u044b\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b" +
                    (if (noKeys) ", \u043a\u0440\u043e\u043c\u0435 \u043c\u0430\u0440\u043e\u043a" else " \u0438 \u043c\u0430\u0440\u043a\u0438") + left +
                    ". \u0420\u0430\u0437 \u0432 \u0441\u0443\u0442\u043a\u0438 \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u043c\u043e\u0436\u0435\u0442 \u043f\u0440\u0438\u0440\u0430\u0441\u0442\u0438. \u0414\u043e\u0441\u0442\u0430\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u043a\u043e\u0433\u0434\u0430 \u0443\u0433\u043e\u0434\u043d\u043e.",
                   "Any items${if (noKeys) ", except stamps" else " and stamps"}$left. " +
                   "Once a day, what's inside may multiply. Take things out any time.")
            }
            else -> {
                // Unlike the album branch, missing inventory data here counts as not free, so the
                // text says the contents still count toward the backpack.
                val free = space?.kinds?.get(kind)?.freeSpace == true
                val tail = LocaleText.pick(
                    (if (free) " \u0415\u0433\u043e \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u043c\u043e\u0435 \u043c\u0435\u0441\u0442\u0430 \u043d\u0435 \u0437\u0430\u043d\u0438\u043c\u0430\u0435\u0442." else " \u0412\u0441\u0451, \u0447\u0442\u043e \u0432 \u043d\u0451\u043c, \u0442\u043e\u0436\u0435 \u0432 \u0441\u0447\u0451\u0442 \u0440\u0430\u043d\u0446\u0430."),
                    (if (free) " What's inside doesn't take up backpack space." else " Everything inside still counts toward your backpack."))
                LocaleText.pick("\u041b\u044e\u0431\u044b\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b$left. \u0418\u0437 \u043f\u0435\u043d\u0430\u043b\u0430 \u0438\u0445 \u043d\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0448\u044c \u2014 \u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u0434\u043e\u0441\u0442\u0430\u043d\u044c. " +
                   "\u041f\u0435\u043d\u0430\u043b \u0437\u0430\u043d\u0438\u043c\u0430\u0435\u0442 \u043e\u0434\u043d\u043e \u043c\u0435\u0441\u0442\u043e \u0432 \u0440\u0430\u043d\u0446\u0435.", "Holds any items$left. " +
                   "Take them out before using them. The case itself takes up one space in your backpack.") + tail
            }
        }
    }


    /**
     * Gives "3/10" with a limit and plain "3" without one.
     */
    @JvmStatic fun formatCountOf(count: Int, limit: Int?) =
        limit?.let { "$count/$it" } ?: count.toString()

    /**
     * Gives "3 / 10" with a limit. Without one, the count gets a localized "inside" wording, e.g.
     * "3 inside".
     */
    @JvmStatic fun formatCountInside(count: Int, limit: Int?) =
        limit?.let { "$count / $it" } ?: LocaleText.pick("\u0432\u043d\u0443\u0442\u0440\u0438: $count", "$count inside")

    // Cooling label, with the remaining time when it is known.
    @JvmStatic fun spotCoolingLabel(secs: Double?): String {
        // An unknown remaining time gives the bare label, with no separator or time.
        if (secs == null) return LocaleText.pick("\u0422\u041e\u0427\u041a\u0410 \u041e\u0421\u0422\u042b\u0412\u0410\u0415\u0422", "COOLING DOWN")
        val head = LocaleText.pick("\u0422\u041e\u0427\u041a\u0410 \u041e\u0421\u0422\u042b\u0412\u0410\u0415\u0422 \u00b7 \u0415\u0429\u0401 ", "SPOT COOLING \u00b7 ")
        // The time is upper-cased to match the all-caps heading.
        return head + formatDuration2(secs).uppercase()
    }

    // A fraction "has / total".
    @JvmStatic fun formatFraction(has: Int, total: Int) = "$has / $total"

    /**
     * Page and total are printed as given, e.g. "Screen 2 of 5". No offset is applied.
     */
    @JvmStatic fun screenPageLabel(page: Int, total: Int) =
        LocaleText.pick("\u042d\u043a\u0440\u0430\u043d $page \u0438\u0437 $total", "Screen $page of $total")

    // Badge for a submission kind: edit, report or new.
    @JvmStatic fun badgeLabel(kind: String): String = when (kind) {
        "edit"   -> LocaleText.pick("\u041f\u0420\u0410\u0412\u041a\u0410", "EDIT")
        "report" -> LocaleText.pick("\u0416\u0410\u041b\u041e\u0411\u0410", "REPORT")
        else     -> LocaleText.pick("\u041d\u041e\u0412\u0410\u042f", "NEW")
    }

    @JvmStatic fun cancelButtonText() =
        LocaleText.pick("\u041e\u0442\u043c\u0435\u043d\u0430", "Cancel")

    // Container kind: stamp album, pressure cooker or pencil case.
    @JvmStatic fun containerKindName(item: ItemBox): String = when {
        // The album check comes before the piggy-bank check. Any box without either flag is named
        // a pencil case.
        item.isStampAlbum -> LocaleText.pick("\u043a\u043b\u044f\u0441\u0441\u0435\u0440", "stamp album")
        item.isPiggyBank -> LocaleText.pick("\u0441\u043a\u043e\u0440\u043e\u0432\u0430\u0440\u043a\u0430", "pressure cooker")
        else -> LocaleText.pick("\u043f\u0435\u043d\u0430\u043b", "pencil case")
    }

    /**
     * Only single-digit hours get a leading zero: 7 gives "07:00" and 14 gives "14:00".
     */
    @JvmStatic fun formatHour(h: Int): String =
        if (h < 10) "0$h:00" else "$h:00"

    @JvmStatic fun containerItemLabel(b: ItemBox, count: Int, limit: Int?): String {
        val kind = when { b.isStampAlbum -> LocaleText.pick("\u041a\u043b\u044f\u0441\u0441\u0435\u0440 ", "Stamp album "); b.isPiggyBank -> LocaleText.pick("\u0421\u043a\u043e\u0440\u043e\u0432\u0430\u0440\u043a\u0430 ", "Pressure cooker "); else -> LocaleText.pick("\u041f\u0435\u043d\u0430\u043b ", "Pencil case ") }
        // The count format matches formatCountInside in meaning but not in layout: "3 of 10" or "3
        // inside".
        val amount = limit?.let { LocaleText.pick("$count \u0438\u0437 $it", "$count of $it") } ?: LocaleText.pick("\u0432\u043d\u0443\u0442\u0440\u0438 $count", "$count inside")
        return kind + b.name + ", " + amount
    }

    /**
     * The same seconds value is shown in both states; only the wording depends on burnout.
     */
    @JvmStatic fun spotWaitMessage(w: HackWait) =
        LocaleText.pick((if (w.burnout) "\u0422\u043e\u0447\u043a\u0430 \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0442\u0430, \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 " else "\u0422\u043e\u0447\u043a\u0430 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442, \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 "),
           (if (w.burnout) "Spot overheated. Hack again in " else "Spot cooling down. Hack again in ")) +
            formatDuration2(w.seconds)

    @JvmStatic fun cannotChangeMessage() =
        LocaleText.pick("\u0421\u0435\u0439\u0447\u0430\u0441 \u0441\u043c\u0435\u043d\u0438\u0442\u044c \u043d\u0435\u043b\u044c\u0437\u044f. \u041d\u0430\u043f\u0438\u0448\u0438 \u0432 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443.",
           "You can't change it right now. Contact support.")

    @JvmStatic fun glyphRemovedMessage(glyphKind: String, newSet: String): String {
        // The kind is upper-cased for both languages; newSet is inserted unchanged.
        val kind = glyphKind.uppercase()
        return LocaleText.pick("$kind \u0443\u0431\u0440\u0430\u043b\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b \u2014 \u0433\u043b\u0438\u0444-\u0445\u0430\u043a\u0438 \u0438\u0434\u0443\u0442 \u043d\u0430\u0431\u043e\u0440\u043e\u043c $newSet.",
                  "$kind was removed from the game. Glyph hacks now use $newSet.")
    }

    @JvmStatic fun compassDirection(dir: Int): String {
        val names = if (AppLocale.isEnglish()) listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
        else listOf("\u0421", "\u0421\u0412", "\u0412", "\u042e\u0412", "\u042e", "\u042e\u0417", "\u0417", "\u0421\u0417")
        // The double modulo keeps the index in 0..7 for any Int, including negatives. So -1 gives
        // "NW" and 9 gives "NE".
        return names[((dir % 8) + 8) % 8]
    }

    @JvmStatic fun helpText(): String {
        // The first three strings each become their own line. The remaining seven are joined with
        // no separator into a single fourth line.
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
     * A null profile gives the generic glyph-set prompt instead of naming the set.
     */
    @JvmStatic fun loadSetPrompt(profile: String?) =
        profile?.let { LocaleText.pick("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043d\u0430\u0431\u043e\u0440 \u00ab${it}\u00bb?", "Load the set \u201c${it}\u201d?") }
            ?: LocaleText.pick("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043d\u0430\u0431\u043e\u0440 \u0433\u043b\u0438\u0444\u043e\u0432?", "Load a glyph set?")

    // "Commemorative stamp, round N"
    @JvmStatic fun stampRoundLabel(year: Int) =
        (if (AppLocale.isEnglish()) "Commemorative stamp, round " else "\u041f\u0430\u043c\u044f\u0442\u043d\u0430\u044f \u043c\u0430\u0440\u043a\u0430, \u043a\u0440\u0443\u0433 ") + year

    // Groups the digits by three with spaces; negatives get a minus sign (U+2212).
    @JvmStatic fun formatThousands(value: Long): String {
        // Math.abs(Long.MIN_VALUE) is still negative, so that one value is swapped for
        // Long.MAX_VALUE to keep a minus character out of the digit string; the sign is added
        // separately below.
        val digits = (if (value == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(value)).toString().reversed()
        // Reversing before chunking makes the groups of three start from the right. For example,
        // 1234567 becomes "7654321", then "765 432 1", and reversed again "1 234 567".
        val grouped = digits.chunked(3).joinToString(" ").reversed()
        if (value < 0L) {
            return "\u2212" + grouped
        }
        return grouped
    }

    @JvmStatic fun reportsCount(count: Int) =
        LocaleText.pick("\u0416\u0410\u041b\u041e\u0411: $count", "REPORTS: $count")

    // Effect of an upgrade, chosen by the prefix of its id.
    @JvmStatic fun upgradeEffectText(id: String): String = when {
        // The first matching prefix wins. An id with no known prefix gives an empty string.
        id.startsWith("shield_") -> LocaleText.pick("\u0422\u043e\u0447\u043a\u0443 \u0431\u0438\u0442\u044c \u0442\u0440\u0443\u0434\u043d\u0435\u0435",
            "Harder to hit")
        id.startsWith("amp_") -> LocaleText.pick("\u0421\u0432\u044f\u0437\u0438 \u043e\u0442 \u0442\u043e\u0447\u043a\u0438 \u0434\u0430\u043b\u044c\u0448\u0435",
            "Links reach further")
        id.startsWith("heat_") -> LocaleText.pick("\u0425\u0430\u043a \u043d\u0430 \u0442\u043e\u0447\u043a\u0435 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442 \u0431\u044b\u0441\u0442\u0440\u0435\u0435",
            "Hacks cool down faster")
        id.startsWith("multi_") -> LocaleText.pick("\u0411\u043e\u043b\u044c\u0448\u0435 \u0445\u0430\u043a\u043e\u0432 \u043f\u043e\u0434\u0440\u044f\u0434 \u0434\u043e \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0432\u0430",
            "More hacks in a row before it overheats")
        id.startsWith("sling_") -> LocaleText.pick("\u0411\u044c\u044e\u0449\u0438\u0439 \u043f\u043e \u0442\u043e\u0447\u043a\u0435 \u0442\u0435\u0440\u044f\u0435\u0442 \u042d\u0445\u043e",
            "Whoever strikes the spot loses Echo")
        else -> ""
    }

    @JvmStatic fun closeCardText() =
        LocaleText.pick("\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0443", "Close card")

    /**
     * Burnout and cooling format the same seconds with different helpers, formatDuration5 and
     * formatDuration4. spotWaitMessage uses formatDuration2 for both.
     */
    @JvmStatic fun hackCooldownLabel(w: HackWait): String {
        val head: String
        val time: String
        if (w.burnout) {
            head = LocaleText.pick("\u0422\u043e\u0447\u043a\u0430 \u043f\u0435\u0440\u0435\u0433\u0440\u0435\u0442\u0430 \u2014 \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 ",
                "Overheated \u2014 hack in ")
            time = formatDuration5(w.seconds)
        } else {
            head = LocaleText.pick("\u0422\u043e\u0447\u043a\u0430 \u043e\u0441\u0442\u044b\u0432\u0430\u0435\u0442 \u2014 \u0445\u0430\u043a \u0447\u0435\u0440\u0435\u0437 ",
                "Cooling down \u2014 hack in ")
            time = formatDuration4(w.seconds)
        }
        return head + time
    }

    @JvmStatic fun queueMoreText(count: Int) =
        LocaleText.pick("\u0415\u0449\u0451 \u0432 \u043e\u0447\u0435\u0440\u0435\u0434\u0438: $count.", "$count more in the queue.")

    @JvmStatic fun closeButtonText() =
        LocaleText.pick("\u0417\u0410\u041a\u0420\u042b\u0422\u042c", "CLOSE")

    // Map legend; a positive radius adds the minimum-distance circle.
    @JvmStatic fun mapLegendText(radius: Double): String =
        LocaleText.pick("\u25c9 \u043c\u0435\u0441\u0442\u043e \u0437\u0430\u044f\u0432\u043a\u0438 \u00b7 \u25cf \u0442\u043e\u0447\u043a\u0438 \u00b7 \u25cb \u0434\u0440\u0443\u0433\u0438\u0435 \u0437\u0430\u044f\u0432\u043a\u0438",
            "\u25c9 submission \u00b7 \u25cf spots \u00b7 \u25cb other submissions") +
            (if (radius > 0.0) LocaleText.pick(
                " \u00b7 \u043a\u0440\u0443\u0433 \u2014 ${Math.round(radius)} \u043c: \u0431\u043b\u0438\u0436\u0435 \u0442\u043e\u0447\u0435\u043a \u0438 \u0437\u0430\u044f\u0432\u043e\u043a \u0431\u044b\u0442\u044c \u043d\u0435 \u0434\u043e\u043b\u0436\u043d\u043e",
                " \u00b7 circle \u2014 ${Math.round(radius)} m: no spots or submissions may be closer") else "")

    /**
     * This line is not localized; it uses only numbers and symbols.
     */
    @JvmStatic fun mapStatsLine(spots: Int, links: Int, triangles: Int) =
        "$spots \u25c9 \u00b7 $links \u2500 \u00b7 $triangles \u25b3"

    @JvmStatic fun closestLabel(name: String, distance: Double, isSubmission: Boolean): String {
        val ruPrefix = if (isSubmission) "\u0437\u0430\u044f\u0432\u043a\u0430 " else ""
        // Distance is rounded to whole metres, e.g. 1234.6 becomes 1235. Both language variants
        // are built, and only the one pick returns is used.
        val ru = "\u0411\u043b\u0438\u0436\u0435 \u0432\u0441\u0435\u0445: $ruPrefix\u00ab${name}\u00bb \u2014 ${Math.round(distance)} \u043c"
        val enPrefix = if (isSubmission) "submission " else ""
        return LocaleText.pick(ru, "Closest: $enPrefix\u201c${name}\u201d \u2014 ${Math.round(distance)} m")
    }
}
