package app.ui2

import java.util.Locale
import kotlin.math.roundToInt

// Members used here but declared in other parts of the Strings object:
//   fun turnEndMessage(value: Double?): String
//   fun levelLabel2(level: Int): String
//   fun formatDistance(meters: Double): String
//   fun formatMeters(meters: Int): String
//   fun cannotAddSpotMessage(): String
internal object Strings {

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
            // A missing "max_m" drops the whole bracketed limit, so the sentence still reads
            // whole; the value is rounded to whole meters first.
            val maxM = intParam(params, "max_m")
            LocalizedText.localize(
                ru = "Метка слишком далеко — подойди ближе${if (maxM != null) " (не дальше ${formatMeters(maxM)})" else ""}.",
                en = "The pin is too far away. Come closer${if (maxM != null) " (up to ${formatMeters(maxM)} from you)" else ""}.",
            )
        }
        "zone" -> cannotAddSpotMessage()
        "photo_too_big" -> {
            // Kept as a Double, not rounded like the other limits, so a fractional cap shows one
            // decimal, e.g. 2.5 becomes "2.5 MB" in English and "2,5 МБ" otherwise.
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
            // Rounded to whole hours; without "max_h" the hour count is left out and only the
            // retake hint remains.
            val maxH = intParam(params, "max_h")
            LocalizedText.localize(
                ru = "Фото снято слишком давно${if (maxH != null) " (больше $maxH ч назад)" else ""} — сними место заново, стоя рядом.",
                en = "That photo was taken too long ago${if (maxH != null) " (more than $maxH h ago)" else ""}. Take a new one while standing near the place.",
            )
        }
        "too_close" -> {
            // Distance and minimum are optional independently; with neither, the message is just
            // the bare sentence ending in a period.
            val dist = intParam(params, "dist_m")
            // Without a minimum the clause falls back to a lone period, so the distance part never
            // ends the text unpunctuated.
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
        // A zero or negative total hides the count entirely; the count is not checked against the
        // total, so "5/3" can appear.
        if (total > 0) {
            return LocalizedText.localize(
                ru = "ВКЛАДЫШИ $count/$total",
                en = "INSERTS $count/$total",
            )
        }
        // Bare title when no total is known.
        return LocalizedText.localize(ru = "ВКЛАДЫШИ", en = "INSERTS")
    }

    /** One decimal place; outside English the decimal point becomes a comma. */
    fun formatDecimal(value: Double): String {
        // Locale.US pins the separator to a dot whatever the device locale, so the replace below
        // only ever swaps that one dot; e.g. 12.34 gives "12.3".
        val text = String.format(Locale.US, "%.1f", value)
        // English keeps the dot; every other locale gets a comma, e.g. "12,3".
        if (AppLocale.isEnglish()) {
            return text
        }
        return text.replace(".", ",")
    }

    /** Reads a numeric parameter and rounds it to the nearest whole number. */
    fun intParam(params: (String) -> Double?, key: String): Int? {
        // Parameters arrive as Doubles even when the meaning is whole meters or hours.
        val value = params(key)
        if (value != null) {
            // Ties round toward positive infinity (2.5 becomes 3, -2.5 becomes -2); values beyond
            // the Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE, and NaN throws
            // IllegalArgumentException.
            return value.roundToInt()
        }
        // A missing key yields null, which callers use to drop their optional clause rather than
        // show a number.
        return null
    }

    /**
     * The separator and trailing space belong to the prefix, so the distance text is appended as
     * is.
     */
    fun nearLabel(meters: Double): String =
        LocalizedText.localize(ru = "РЯДОМ · ", en = "NEAR · ") + formatDistance(meters)

    fun noMoreLinksMessage(): String = LocalizedText.localize(
        ru = "Отсюда больше связей нет",
        en = "No more links from here",
    )

    /** Explains a failed device/app integrity check; unknown or missing reasons get a general hint. */
    fun integrityFailureMessage(reason: String?): String {
        // English is decided here once, so its texts are fixed strings rather than going through
        // LocalizedText.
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
        // Every non-English locale reaches this branch and gets the Russian wording; only the two
        // cases below still go through LocalizedText.localize.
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

}
