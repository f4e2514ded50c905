package app.ui2

/**
 * detail and preview may be null; equality covers all five fields.
 */
data class LinkCheckRow(
    val portal_id: Int,
    val ok: Boolean,
    val result: String,
    val detail: LinkCheckDetail?,
    val preview: LinkPreview?,
)
