package app.ui2

import kotlin.math.ceil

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

fun getApproveLabel(): String = "ОДОБРИТЬ".localize("APPROVE")
fun getRejectLabel(): String = "ОТКЛОНИТЬ".localize("REJECT")
fun getChargeLabel(echo: Int?): String {
    val sum = echo?.let { " · ЭХО +$it".localize(" · ECHO +$it") }.orEmpty()
    return "ЗАРЯДИТЬСЯ".localize("CHARGE") + sum
}
fun getEchoFitsMessage(fits: Int): String =
    "ВЛЕЗЕТ ТОЛЬКО ЭХО $fits — ОСТАЛЬНОЕ ПРОПАДЁТ".localize("ONLY $fits ECHO FITS — THE REST IS LOST")

/**
 * When the echo fits into room, the full gain is shown. Otherwise it is split into what fits and
 * what is lost, e.g. echo 7 and room 5 give "5 fits, 2 wasted".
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

fun getSpotStampCount(count: Int): String =
    "Марок этой точки в ранце: ".localize("Stamps for this spot in your backpack: ") + count

/**
 * A rejection reason is appended only when it is non-empty.
 */
fun getStatusLabel(photo: PortalPhoto): String = when (photo.state) {
    "pending" -> "на проверке".localize("under review")
    "hidden" -> "скрыто по жалобам".localize("hidden after reports")
    "rejected" -> "не приняли".localize("not accepted") + (photo.reason?.takeIf { it.isNotEmpty() }?.let { ": $it" } ?: "")
    else -> "фото точки".localize("spot photo")
}

/**
 * Any other state, including null, gives no hint.
 */
fun getPhotoStatusHint(state: String?): String? = when (state) {
    "applied" -> "У точки нет фото — твоё станет её фото.".localize("This spot has no photo yet — yours will become its photo.")
    "pending" -> "Твоё фото заменит нынешнее, когда его проверят.".localize("Your photo will replace the current one once it's approved.")
    else -> null
}

/**
 * With one kind, the charm name labels the count, falling back to "Selected" when charm is null.
 */
fun getSelectedLabel(count: Int, kinds: Int, charm: String?): String =
    if (kinds == 1)
        "${charm ?: "Выбрано".localize("Selected")} · ${"$count шт.".localize("×$count")}"
    else "Выбрано: $kinds ${pluralForm(kinds, "вид", "вида", "видов")} · $count шт.".localize("Selected: $kinds ${pluralForm(kinds, "kind", "kinds", "kinds")} · $count items")

/**
 * Tier is clamped to 0..5, so -1 shows "—" and 9 shows the top tier.
 */
fun getTierName(tier: Int): String =
    (if (isEnglish()) listOf("—", "Bronze", "Silver", "Gold", "Platinum", "Onyx")
    else listOf("—", "бронза", "серебро", "золото", "платина", "оникс"))[tier.coerceIn(0, 5)]

fun getMedalsTitle(t: String): String {
    val tier = tierRank(t)
    // A rank of 0 or less gets the generic title. The Russian tier names are lowercase, so the
    // first letter is capitalized for the title.
    return if (tier <= 0) "Медали".localize("Medals") else getTierName(tier).replaceFirstChar { it.uppercase() }
}

fun getAddSpotHint(): String =
    "Подойди к точке своей стороны — поставить можно в её карточке.".localize("Go to one of your side's spots and add it from the spot's card.")

fun getOwnReviewError(): String =
    "Своё решают другие".localize("You can't review your own")

// Optional distance, then direction and short level, joined by " · ".
fun getSpotMetaLine(level: Int, distance: Double?, direction: String?): String {
    // With no distance, both it and its separator are left out.
    val prefix = distance?.let { formatDistance(it) + " · " } ?: ""
    return prefix + directionLabel(direction) + " · " + shortLevelLabel(level)
}

/**
 * The exact distance is shown only when both distance and radius are known.
 */
fun getComeCloserLabel(distance: Int?, radius: Int?): String {
    if (distance != null && radius != null) {
        return "ПОДОЙДИ БЛИЖЕ: ${formatMeters(distance).uppercase()}, НУЖНО ≤ ${formatMeters(radius).uppercase()}"
            .localize("${formatMeters(distance).uppercase()} AWAY · COME WITHIN ${formatMeters(radius).uppercase()}")
    }
    return "ПОДОЙДИ БЛИЖЕ".localize("COME CLOSER")
}

fun getRetryMessage(seconds: Double?): String {
    // Only a finite, positive wait gets a number. Null, NaN, infinity, zero or a negative value
    // fall through to the generic message. Fractions round up, so 2.3 becomes 3 s.
    val ceilSeconds = seconds?.takeIf { it.isFinite() && it > 0 }?.let { ceil(it).toInt() }
    return if (ceilSeconds != null) {
        // From 120 s the wait is shown in whole minutes, rounded up: 120 gives 2 min, 121 gives
        // (121 + 59) / 60 = 3 min. Anything below 120 stays in seconds.
        val ru = if (ceilSeconds >= 120) "Слишком часто. Попробуй через ${(ceilSeconds + 59) / 60} мин."
        else "Слишком часто. Попробуй через $ceilSeconds с."
        val en = if (ceilSeconds >= 120) "Too many tries. Try again in ${(ceilSeconds + 59) / 60} min."
        else "Too many tries. Try again in $ceilSeconds s."
        // In English mode the English text is returned directly, without going through localize.
        if (isEnglish()) en else ru.localize(en)
    } else {
        "Слишком часто. Подожди немного и попробуй ещё раз.".localize("Too many tries. Wait a bit and try again.")
    }
}

/**
 * Unknown or null types give null.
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

fun getItemSummary(p: Pile): String =
    "${parcelLabel(p)} · ${p.totalCount} ${pluralForm(p.totalCount, "предмет".localize("item"), "предмета".localize("items"), "предметов".localize("items"))}"
