package app.ui2

/**
 * detail and preview may be null; equality covers all five fields.
 */
data class LinkCheckRow(
    val portal_id: Int,
    @JvmField
    val ok: Boolean,
    @JvmField
    val result: String,
    @JvmField
    val detail: LinkCheckDetail?,
    @JvmField
    val preview: LinkPreview?,
) {
    /** Whether the link can be made (the name the auto-pick reads). */
    @JvmField
    val available: Boolean = ok
}
