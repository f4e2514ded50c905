package app.ui2

import androidx.fragment.app.B0_2
import app.core.TextBuilder
import app.strings.StringParts
import app.text.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Builds the user-facing text for collection limits, item names and kinds,
// and the related labels and messages.
object Messages {
    @JvmField
    val RU_LOCALE: Locale = Locale("ru", "RU")

    fun lastLocationMessage(minutesAgo: Int?): String {
        // Null means no location fix has been recorded yet, which gets its own message instead of
        // a minute count.
        if (minutesAgo == null) {
            return LocalizedText.localize("Места ещё нет. Выйди туда, где ловит GPS: как только он тебя увидит, заряжать по марке можно.", "No location yet. Step where GPS works: once it finds you, you can charge by stamp.")
        }
        val rawLine = if (AppLocale.isEnglish()) {
            "Your last location is $minutesAgo min old. Step where GPS works: once it finds you, you can charge by stamp again."
        } else {
            "Последнее место — $minutesAgo мин назад. Выйди туда, где ловит GPS: как только он тебя увидит, заряжать по марке снова можно."
        }
        return rawLine
    }

    fun collectionLimitMessage(kind: String): String {
        // Any kind besides the two named ones gets the pencil-case message.
        return when (kind) {
            "stamp_album" -> LocalizedText.localize("Кляссеров уже столько, сколько можно.", "You can't have any more stamp albums.")
            "piggy_bank" -> LocalizedText.localize("Скороварок уже столько, сколько можно.", "You can't have any more pressure cookers.")
            else -> LocalizedText.localize("Пеналов уже столько, сколько можно.", "You can't have any more pencil cases.")
        }
    }

    fun accountDeletingMessage(): String {
        return LocalizedText.localize("Аккаунт удаляется", "Your account is being deleted")
    }

    fun namedPlaceMessage(i: Int, name: String): String {
        // Word order differs by language: with i = 3 and name "Park", English gives "3 in “Park”"
        // while Russian puts the count after the name.
        return LocalizedText.localize("в «$name»: $i", "$i in “$name”")
    }

    fun nickRejectionMessage(reason: String): String {
        return when (reason) {
            "nick_bad_format" -> LocalizedText.localize("Позывной не по формату — откажи с причиной", "Call sign has the wrong format. Reject with a reason")
            "nick_taken" -> LocalizedText.localize("Этот позывной уже занят — откажи с причиной", "Call sign already taken. Reject with a reason")
            "nick_stopword" -> LocalizedText.localize("В нике стоп-слово — откажи с причиной", "Call sign has a banned word. Reject with a reason")
            "nick_reserved" -> LocalizedText.localize("Позывной зарезервирован — откажи с причиной", "Call sign is reserved. Reject with a reason")
            else -> LocalizedText.localize("Позывной нельзя одобрить — откажи с причиной", "Call sign can't be approved. Reject with a reason")
        }
    }

    fun waitStatusText(d: Double?): String {
        // A null wait renders the bare label with no duration.
        if (d != null) {
            // Locale.ROOT keeps the uppercasing independent of the device locale, so letters such
            // as i map the same way everywhere.
            val duration = formatDuration2(d).uppercase(Locale.ROOT)
            val time = LocalizedText.localize("ПОДОЖДИ ", "WAIT ") + duration
            if (time != null) {
                return time
            }
        }
        return LocalizedText.localize("ПОДОЖДИ", "WAIT")
    }

    fun itemTypeName(item: ItemBox): String {
        val ru: String
        val en: String
        // Decided by the item's own predicates; itemName below makes the same choice from a kind
        // string.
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

    fun backpackCountLabel(i: Int): String {
        return AppLog.formatCountLabel(i, " in backpack", B0_2.j("в ранце: ", i))
    }

    fun categoryTitle(category: String): String {
        val ru: String
        val en: String
        // Unrecognised categories fall through to the routes title.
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

    fun soundChannelLabel(c: String): String {
        // Rebuilt on every call so the labels follow the language in effect at that moment.
        val channelNamesRu = mapOf(
            Pair("voice", LocalizedText.localize("ГОЛОС", "VOICE")),
            Pair("music", LocalizedText.localize("МУЗЫКА", "MUSIC")),
            Pair("bgm", LocalizedText.localize("ФОН", "BACKGROUND")),
            Pair("fx", LocalizedText.localize("ЗВУКИ", "SOUNDS"))
        )
        val name = channelNamesRu.get(c)
        // An unknown channel key is shown as the key itself in upper case rather than dropped.
        if (name == null) {
            return c.uppercase(Locale.ROOT)
        }
        return name
    }

    /**
     * With no inventory data the limit is 100, but when the data exists and has no limit for this
     * kind, roomStr stays empty and the sentence omits the number entirely.
     */
    fun itemDescription(kind: String, gi: InventorySpace?): String {
        // Without inventory data the limit defaults to 100.
        val num = if (gi == null) 100 else gi.getKindLimit(kind)
        val roomStr = if (num != null) {
            val num = num.toInt()
            val en = "up to "
            AppLog.formatLimit(num, en, " ", TextBuilder.buildCount("до ", num, " "))
        } else {
            ""
        }
        val it = gi?.kinds?.get(kind)
        // Only an explicit true adds the loot sentence; a missing kind or a null flag leaves it
        // off.
        val fromLoot =
        if (it != null) it.fromLoot == true else false
        if (kind == "stamp_album") {
            val it = gi?.kinds?.get(kind)
            // A missing kind entry or a null freeSpace both count as true, so the "no room in your
            // backpack" hint shows unless the data explicitly says false.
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
            return LocalizedText.localize(
                TextBuilder.buildPhrase("Кляссер хранит ", roomStr, "марок", freeHint, "."),
                TextBuilder.buildPhrase("A stamp album holds ", roomStr, "stamps", freeHint, ".")
            )
            .plus(
                if (fromLoot) LocalizedText.localize(" Пустой кляссер иногда выпадает при хаке.", " Empty stamp albums sometimes drop from hacks.") else ""
            )
        }
        if (kind == "piggy_bank") {
            val rawString = AppLog.formatDescription(
                "A pressure cooker holds ", roomStr, "items, and once a day what's inside may multiply.",
                StringParts.joinParts("Скороварка хранит ", roomStr, "предметов, раз в сутки содержимое может прирасти.")
            )
            return rawString.plus(
                if (fromLoot) LocalizedText.localize(" Пустая скороварка иногда выпадает при хаке.", " Empty pressure cookers sometimes drop from hacks.") else ""
            )
        }
        // Any kind other than the two named above is described as a pencil case.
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
     * d is seconds since the epoch; 1.5 becomes 1500 ms, and fractions below a millisecond are
     * dropped. The date always uses the Russian day.month.year pattern, in the device's default
     * time zone, whatever the app language.
     */
    fun formatTimestamp2(d: Double): String {
        // Built per call, since a SimpleDateFormat keeps mutable state while formatting and a
        // shared one would need locking.
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))
        return sdf.format(Date((d * 1000).toLong()))
    }

    fun itemKindName(kind: String): String {
        // Prefixes are matched case-sensitively and checked in this order; the first match wins,
        // and anything unmatched is a gizmo.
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

    fun councilLabel(i: Int): String {
        // The count appears only when positive; zero or a negative value gives the bare title.
        if (i > 0) {
            val rawString = B0_2.j("СОВЕТ · ", i)
            val latinString = "COUNCIL · "
            return AppLog.formatTotal(latinString, i, rawString)
        }
        return LocalizedText.localize("СОВЕТ", "COUNCIL")
    }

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

    fun transfersLabel(i: Int): String {
        // Unlike the council label, the count is shown even when it is zero.
        val rawString = B0_2.j("ПЕРЕДАЧИ · ", i)
        return AppLog.formatTotal("TRANSFERS · ", i, rawString)
    }

    fun duplicateGizmoMessage(i: Int): String {
        val rawString = TextBuilder.buildCount(
            "Твоих примочек здесь уже ",
            i,
            " — поставь на другую точку"
        )
        return AppLog.formatLimit(i, "You already have ", " gizmos here. Put this one on another spot", rawString)
    }

    fun voteResultMessage(result: String?): String? {
        // Null for a null result and for any value other than the three handled, so callers must
        // be ready to show nothing.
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

    fun rarityLabel(rarity: String): String {
        val ru: String
        val en: String
        // Only the exact codes "vr" and "r" are rare; everything else, including an empty string,
        // reads as common.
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

    fun formatMegabytes(megabytes: Long): String {
        // The unit carries its own leading space so it is not glued to the number.
        val unit = LocalizedText.localize(" М", " M")
        val number = formatLongWithSpaces(megabytes)
        return StringParts.appendSuffix(number, unit)
    }
}
