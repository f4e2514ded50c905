package app.ui2

/** An insert card together with the player's copy of it: when it was got, whether it was read and how many copies. */
data class InsertCard(
    val id: Int, val num: Int, val title: String, val text: String?, val rarity: String?,
    val image_url: String?, val thumb_url: String?, val got_at: Double?, val read: Boolean?, val copies: Int?,
)
