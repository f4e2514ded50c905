package app.ui2

import java.util.Locale
import kotlin.math.ceil

object Messages {
    /**
     * Negative input is clamped to 0 by the max. The value is rounded up before splitting, so
     * 3700.0 becomes ceil(61.67) = 62, shown as "1:02".
     */
    fun formatDuration5(d: Double): String {
        // Infinite or NaN input counts as zero.
        val totalSec = Math.max(0, if (d.isFinite()) ceil(d / 60).toInt() else 0)
        // The %02d pads the remainder to two digits, so 5 becomes "0:05".
        return String.format(Locale.US, "%d:%02d", totalSec / 60, totalSec % 60)
    }

    fun signInFailed(): String =
        LocalizedText.localize("Вход не удался. Попробуй ещё раз.", "Sign-in failed. Try again.")

    /**
     * Items are matched by group id, so an id outside these groups shows the unknown-item title.
     */
    fun itemTitle(item: ItemInfo): String = when (item.type.id) {
        ItemGroup.lampGroup.id -> LocalizedText.localize("ЛАМПА · ", "LAMP · ") + itemLabel(item.code)
        ItemGroup.burstGroup.id -> LocalizedText.localize("УДАР · ", "STRIKE · ") + itemLabel(item.code)
        ItemGroup.gizmoGroup.id -> itemLabel(item.code) + (rarityLabel(item.code, item.variant)?.let { " · $it" } ?: "")
        ItemGroup.keyGroup.id -> LocalizedText.localize("МАРКА", "STAMP")
        // The krona check comes first, so a krona never shows a level, even when it has a slot.
        ItemGroup.batteryGroup.id ->
            if (item.code == "krona") LocalizedText.localize("КРОНА", "KRONA")
            else LocalizedText.localize("БАТАРЕЙКА", "BATTERY") + (item.slot?.let { " · ${shortLevelLabel(it.toInt())}" } ?: "")
        ItemGroup.tapeGroup.id -> LocalizedText.localize("КАССЕТА · ", "CASSETTE · ") + itemLabel(item.code)
        ItemGroup.preciseGroup.id -> LocalizedText.localize("ТОЧНЫЙ УДАР", "PRECISE STRIKE") + (item.slot?.let { " · ${shortLevelLabel(it.toInt())}" } ?: "")
        // Only the Russian text changes with piggy_bank, because that word needs the feminine
        // adjective. The English is always "EMPTY ".
        ItemGroup.boxGroup.id -> LocalizedText.localize(if (item.code == "piggy_bank") "ПУСТАЯ " else "ПУСТОЙ ", "EMPTY ") + itemLabel(item.code)
        else -> LocalizedText.localize("НЕИЗВЕСТНЫЙ ПРЕДМЕТ", "UNKNOWN ITEM")
    }

    fun takeOutLabel(count: Int): String =
        LocalizedText.localize("ДОСТАТЬ $count", "TAKE OUT $count")

    fun pauseRemaining(d: Double): String {
        // The value is rounded up, so 2.1 shows as 3. Values between -1 and 0 show as 0.
        val rounded = ceil(d).toInt()
        return LocalizedText.localize("пауза, ещё $rounded с", "pause, $rounded s left")
    }

    /**
     * Matching is case-sensitive. Any unknown or differently cased tier gets 0, which ranks below
     * bronze.
     */
    fun tierRank(t: String): Int = mapOf(
        "bronze" to 1, "silver" to 2, "gold" to 3, "platinum" to 4, "onyx" to 5
    )[t] ?: 0

    /**
     * A null or unrecognised key falls through to the generic retry message.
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

    fun describeUpgrade(item: ItemInfo): String? {
        val code = item.code
        // The order matters. Krona and the container kinds are checked before the prefix rules,
        // and any other code returns null.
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
        // A missing variant becomes empty. It then matches no map key and takes each map's
        // fallback value.
        val variant = item.variant.orEmpty()
        if (code.startsWith("heat_")) {
            // An unknown variant takes the same number as "c".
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
            // "c" has no entry here, so it gets the generic "farther" wording along with unknown
            // variants.
            val range = mapOf(
                "r" to LocalizedText.localize("вдвое", "twice as far"),
                "vr" to LocalizedText.localize("в семь раз", "seven times as far")
            )[variant] ?: LocalizedText.localize("дальше", "farther")
            return LocalizedText.localize(
                "Антенна. Связи от точки тянутся $range дальше. Ставится на точку своей стороны.",
                "Antenna. Links from the spot reach $range farther. Goes on your side's spots."
            )
        }
        return null
    }
}
