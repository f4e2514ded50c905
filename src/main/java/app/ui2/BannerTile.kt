/*
 * Holds one tile's id, plus optional title, image and thumb URLs, banner, banner_pos and done_at
 * values.
 */
package app.ui2

data class BannerTile(
    val id: Int,
    val title: String?,
    val image_url: String?,
    val thumb_url: String?,
    val banner: String?,
    val banner_pos: Int?,
    val done_at: Double?,
)
