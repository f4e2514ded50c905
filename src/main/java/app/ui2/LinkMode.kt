package app.ui2

/**
 * Only origin, rows, checking and stamp are always set; the other fields may be null.
 */
data class LinkMode(
    val origin: LinkOrigin,
    @JvmField
    val rows: Map<String, ViewModelFindLocationsEntry>,
    val checking: Boolean,
    val problem: String?,
    val stamp: Int,
    val want: Int?,
    val checkToken: Long?,
) {
    /** The check rows by target portal id. */
    @JvmField
    val checks: Map<Int, LinkCheckRow> = rows.values.associateBy { it.portal_id }

    /** The target the server wants picked first. */
    @JvmField
    val preferredId: Int? = want

    /** While the checks still run, the auto-pick waits for the wanted target. */
    @JvmField
    val requirePreferred: Boolean = checking
}
