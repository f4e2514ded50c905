package app.ui2

// Заявка на модерацию смены ника игрока.
data class ModNickRequest(
    val id: Int,
    val player: String?,
    val level: Int?,
    val oldNick: String?,
    val newNick: String?,
    val created: Double?,
    val mine: Boolean,
)
