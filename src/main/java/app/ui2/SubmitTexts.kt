package app.ui2

// Texts, notices and feedback of spot submissions and spot photos.

/** The haptics the submit queue names. */
object TactileFeedback {
    fun success() = Haptics.playAmbientRamp()
}

/** Local notices about the player's submissions, shown with the server's in the notice list. */
object Analytics {
    fun post(player: Int, kind: String, title: String, text: String) = NoticeStore.add(player, kind, title, text)
}

/**
 * Adds a notice made on this phone (a submission sent or failed, a photo sent) for [player]: the local
 * notices (NoticeStore2, negative ids), listed with the server's on the notices screen (FeedJoins).
 */
fun NoticeStore.add(player: Int, kind: String, title: String, text: String) = NoticeStore2.addNotice(player, kind, title, text)

fun Strings.sentTitle(name: String): String =
    LocalizedText.localize("Заявка «$name» отправлена", "Submission “$name” sent")

fun Strings.failedTitle(name: String): String =
    LocalizedText.localize("Заявка «$name» не ушла", "Submission “$name” wasn't sent")

fun Strings.zoneText(): String = LocalizedText.localize(
    "Здесь нельзя предлагать точки.",
    "Spots can't be suggested in this area.",
)

/** When the next submission is possible, from the seconds left ([sec] null: no time known). */
fun Strings.waitText(sec: Double?): String {
    if (sec == null || sec <= 0.0) return LocalizedText.localize(
        "Лимит заявок на сегодня исчерпан.",
        "You've reached today's submission limit.",
    )
    return LocalizedText.localize(
        "Лимит заявок исчерпан — следующую можно через ${formatCountdown(sec)}.",
        "Submission limit reached. You can send the next one in ${formatCountdown(sec)}.",
    )
}

/**
 * The text for a refusal [code] of the submit limits or of a send; [params] gives the fields of the
 * answer (e.g. "min_level"). Null for a level refusal that names no level.
 */
fun Strings.reasonText(params: (String) -> Any?, code: String): String? = when (code) {
    "level" -> params("min_level")?.toString()?.takeIf { it.isNotEmpty() }?.let { lvl ->
        LocalizedText.localize("Предлагать точки можно с $lvl уровня.", "Suggesting spots unlocks at level $lvl.")
    }
    "subs_closed" -> LocalizedText.localize("Приём заявок сейчас закрыт.", "Submissions are closed right now.")
    "daily_limit" -> waitText(null)
    "zone" -> zoneText()
    else -> Messages.rejectionMessage(params, code)
}

fun Messages.formatDistance(meters: Double): String = Strings.formatDistance(meters)

fun Messages.cannotAddSpotMessage(): String = LocalizedText.localize(
    "Сюда уже отправлена заявка — передвинь метку.",
    "You've already sent a submission here. Move the pin.",
)

/** The list of a state holding one. */
fun <T> androidx.compose.runtime.MutableState<List<T>>.filter(predicate: (T) -> Boolean): List<T> = value.filter(predicate)

/** The text for an error code of the server; null for an unknown code. */
fun Messages.errorMessage(code: String): String? = Strings.errorMessage(code)

fun Strings.turnEndMessage(w: Double?): String = Messages.turnEndMessage(w)

/**
 * The entry [key] of a map of texts ([key] to its text): a plain string, or an object with "ru"
 * and "en" texts picked by the app language; null for anything else.
 */
fun GameScreens2.jsonValue(key: String, json: org.json.JSONObject): Pair<String, String>? =
    when (val v = json.opt(key)) {
        is String -> key to v
        is org.json.JSONObject -> key to LocalizedText.localize(v.optString("ru"), v.optString("en"))
        else -> null
    }

/** The text for the refusal [reason] of a photo, with the answer's fields from [params]. */
fun rejectionMessage(params: Function1<String, Any?>, reason: String): String = Messages.rejectionMessage(params, reason)

/** The color of a banner that confirms a send (the theme's accent). */
val Theme.ColorPalette.success: androidx.compose.ui.graphics.Color get() = accent
