package app.ui2

/**
 * Ответ синхронизации с сервером.
 */
internal data class SyncResponse(
    val nonce: String,
    val me: Profile,
    val portals: List<Any?>,
    val server_time: Double,
    val xm_gain: Int?,
    val server_version: String?,
    val update_required: Boolean?,
    val links: ArrayList<Any?>?,
    val fields: ArrayList<Any?>?,
    val keys: ArrayList<Any?>?,
    val client: ClientConfig?,
    val capsules: ArrayList<Any?>?,
    val inventory_space: InventorySpace?,
    val recycle_xm: Map<Any?, Any?>?,
    val xm_globs: ArrayList<Any?>?,
    val xm_glob_gain: Int?,
    val xm_globs_taken: List<Any?>?,
    val ground: ArrayList<Any?>?,
    val xm_full: Boolean?,
    val xm_glob_tiles: GlobTiles?,
    val feed: FeedPayload?,
    val lod: MapLod?,
    val notices: NoticesPayload?,
    val glyph_pack: GlyphPackSync?,
    val item_limits: ItemLimits?,
    val map_crystal_h_m: Double?,
)
