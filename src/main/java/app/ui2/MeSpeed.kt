package app.ui2

/** Speed state reported for the player. */
data class MeSpeed(
    val state: String?,
    val kmh: Double?,
    val blocked: List<String>?,
    val grace: SpeedGrace?,
)
