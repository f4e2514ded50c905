package app.ui2

/**
 * Окно допуска по скорости: общая длительность, остаток и флаг включения.
 */
data class SpeedGrace(
    val totalS: Double?,
    val leftS: Double?,
    val on: Boolean,
)
