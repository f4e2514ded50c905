/*
 * Immutable holder of map and client settings: zoom range, pan radius, map sources, satellite
 * settings, discard and drop caps, camera pitch and height bounds, fog start and nearest distance.
 */
package app.ui2

/**
 * Only zoomMin and zoomMax are required; every other field is nullable and appears as null in
 * toString when absent.
 */
internal data class ClientConfig(
    val zoomMin: Double,
    val zoomMax: Double,
    val panRadiusM: Double?,
    val mapSource: String?,
    val styleUrl: String?,
    val rasterUrl: String?,
    val vectorUrl: String?,
    val glyphsUrl: String?,
    val spriteUrl: String?,
    val sat: MapSat?,
    val discardMax: Int?,
    val dropMax: Int?,
    val crystalHeightM: Double?,
    val yandexDirect: Boolean?,
    val pitchMax: Double?,
    val camHeightMinM: Double?,
    val fogPitchFrom: Double?,
    val nearestMaxM: Double?,
    val glLayer: String?,
) {
    // Ключи как в конфиге сервера.
    override fun toString(): String =
        "ClientConfig(map_zoom_min=$zoomMin, map_zoom_max=$zoomMax, map_pan_radius_m=$panRadiusM, " +
            "map_source=$mapSource, map_style_url=$styleUrl, map_raster_url=$rasterUrl, " +
            "map_vector_url=$vectorUrl, map_glyphs_url=$glyphsUrl, map_sprite_url=$spriteUrl, " +
            "map_sat=$sat, discard_max=$discardMax, drop_max=$dropMax, map_crystal_h_m=$crystalHeightM, " +
            "yandex_direct=$yandexDirect, map_pitch_max=$pitchMax, map_cam_height_min_m=$camHeightMinM, " +
            "map_fog_pitch_from=$fogPitchFrom, nearest_max_m=$nearestMaxM, map_gl_layer=$glLayer)"
}
