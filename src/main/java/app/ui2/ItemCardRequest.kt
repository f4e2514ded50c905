package app.ui2

/** Запрос на карточку предметов. [id] берётся из [System.nanoTime] при создании,
 *  поэтому запросы с одинаковыми кодами не равны друг другу. */
internal data class ItemCardRequest @JvmOverloads constructor(
    val codes: List<String>,
    val start: Int,
    val box: Int?,
    val id: Long = System.nanoTime(),
)
