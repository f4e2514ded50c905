/*
 * Data holder for a manifest: nullable format, active, version and base fields, plus a pack list.
 */
package app.ui2

data class GlyphManifest(
    val format: Int?,
    val active: String?,
    val activeVersion: String?,
    val base: String?,
    val packs: List<ManifestSet>
)
