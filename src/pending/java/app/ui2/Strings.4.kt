package app.ui2

import java.util.Locale
import kotlin.math.max

// Part of the Strings object that builds player-facing text for echo limits, action titles,
// spot and item labels, error and status messages, counts, progress and durations. The helpers
// pluralForm(Int, String, String, String): String, directionLabel(String): String,
// untitledLabel(): String and itemTitle(ItemInfo): String are declared elsewhere in the object.
object Strings {
    fun echoLimitHint(kept: Int): String = LocalizedText.localize(
        "ВЛЕЗЕТ ТОЛЬКО ЭХО $kept — ОСТАЛЬНОЕ ПРОПАДЁТ",
        "ONLY $kept ECHO FITS — THE REST IS LOST",
    )
    /**
     * Any mode other than "edit" or "report" is titled as a new spot.
     */
    fun actionTitle(mode: String): String = when (mode) {
        "edit" -> LocalizedText.localize("Правка точки", "Spot edit")
        "report" -> LocalizedText.localize("Жалоба", "Report")
        else -> LocalizedText.localize("Новая точка", "New spot")
    }
    /**
     * Without a reading, the ± prefix is left out.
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
    /**
     * Check order matters: the broad "res" and "xmp" prefixes come before the exact codes. Those
     * two keep everything after their first three characters, so "res5" becomes "L5".
     */
    fun itemLabel(code: String): String {
        return when {
            code.startsWith("ins:") -> LocalizedText.localize("ВКЛАДЫШ", "INSERT")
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
                val group = GameScreens3.findByCode(code)
                // Level suffix after the group's prefix, accepted only within 1..8
                val level = if (group.levelled) group.prefixes.firstOrNull { code.startsWith(it) }
                    ?.let { prefix ->
                        code.removePrefix(prefix).toIntOrNull()?.takeIf { it in 1..8 }
                    } else {
                        null
                    }
                val isEngine = code != "krona" &&
                    group.id == ItemGroup.gizmoGroup.id &&
                    code.split("_").lastOrNull()?.let { it in setOf("c", "r", "vr") } == true
                when (group.id) {
                    // With a level the label is short, like "B3". Without one it is the full word
                    // "BATTERY".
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
    fun spotDescription(
        isMine: Boolean,
        directionKey: String?,
        anchorName: String?,
        hasKeeper: Boolean,
        onTape: Boolean,
        anonymousOwner: Boolean,
    ): String {
        // A null direction marks an unowned spot. It is checked before ownership, so even the
        // player's own spot reads "FREE SPOT" here.
        if (directionKey == null) {
            return LocalizedText.localize("НИЧЬЯ ТОЧКА", "FREE SPOT")
        }
        // A spot on tape skips this and is described by compass and anchor even when it is the
        // player's.
        if (isMine && !onTape) {
            return LocalizedText.localize("ТВОЯ ТОЧКА", "YOUR SPOT")
        }
        val compass = directionLabel(directionKey)
        // A blank or whitespace-only anchor counts as no anchor.
        val anchor = anchorName?.trim().orEmpty()
        // Tape is checked before the hidden-owner rule, so a tape spot never shows "OWNER HIDDEN".
        if (onTape) {
            return "$compass · ${anchor.ifEmpty { LocalizedText.localize("ПЕРСОНАЖ СТОРОНЫ", "ON TAPE") }.uppercase()}"
        }
        if (anonymousOwner) {
            return "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ СКРЫТ", "OWNER HIDDEN")}"
        }
        return when {
            // A named anchor wins over the keeper label. The keeper only adds the gear mark in
            // front of the name.
            anchor.isNotEmpty() -> "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ ", "OWNER ")}${if (hasKeeper) "⚙ " else ""}$anchor"
            hasKeeper -> "$compass · ${LocalizedText.localize("ВЛАДЕЛЕЦ ", "OWNER ")}⚙ ${LocalizedText.localize("АВТОМАТОН", "AUTOMATON")}"
            else -> compass
        }
    }
    fun submissionSentMessage2(name: String): String {
        // A blank or whitespace-only name is replaced by the untitled label.
        val title = name.ifBlank { untitledLabel() }
        return LocalizedText.localize(
            "Заявка «$title» отправлена на проверку",
            "Submission “$title” sent for review",
        )
    }
    /**
     * Unknown codes give null, leaving the caller to pick a fallback.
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
        // pluralForm takes the one/few/many forms. English repeats "items" for the last two.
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
        return "${itemTitle(definition)}, $quantityText$lockedNote"
    }
    fun describeCounts(glyphs: Int?, phrases: Int?, version: String?, keeper: String?): String {
        val parts = mutableListOf<String>()
        // Part order is version, keeper, glyphs, phrases, joined by " · ".
        version?.takeIf { it.isNotEmpty() }?.let { parts += "v$it" }
        keeper?.takeIf { it.isNotEmpty() }?.let { parts += it }
        // A glyph count of 0 is still shown, while phrases appear only when above 0. Empty version
        // and keeper strings are skipped. With nothing left, the result is an empty string.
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
     * A null or complete progress shows no percentage.
     */
    fun sendingProgress(progress: Float?): String = if (progress == null || progress >= 1f) {
        LocalizedText.localize("ОТПРАВЛЯЕТСЯ…", "SENDING…")
    } else {
        // Truncates toward zero, so 0.999 shows 99, not 100.
        val percent = (progress * 100f).toInt()
        LocalizedText.localize("ОТПРАВЛЯЕТСЯ… $percent %", "SENDING… $percent%")
    }
    fun formatDuration4(seconds: Double): String {
        // Seconds round up and negatives clamp to 0. For example, 3661.2 becomes 3662, giving
        // "1:01:02", and 59.1 gives "1:00".
        val total = max(0, seconds.ceilSafe())
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        // Minutes are zero-padded only when hours are shown. Locale.US keeps ASCII digits.
        return if (h > 0) {
            "%d:%02d:%02d".format(Locale.US, h, m, s)
        } else {
            "%d:%02d".format(Locale.US, m, s)
        }
    }
    // Rounds up; infinite and NaN values count as 0
    private fun Double.ceilSafe(): Int {
        if (!this.isFinite()) return 0
        // Kotlin's toInt saturates, so very large finite values become Int.MAX_VALUE rather than
        // wrapping.
        return kotlin.math.ceil(this).toInt()
    }
    fun noLocationAccessMessage(): String = LocalizedText.localize(
        "НЕТ ДОСТУПА К МЕСТУ · ВКЛЮЧИ В НАСТРОЙКАХ",
        "NO LOCATION ACCESS · TURN IT ON IN SETTINGS",
    )
}
