package app.ui2

/**
 * Only origin, rows, checking and stamp are always set; the other fields may be null.
 */
data class LinkMode(
    val origin: LinkOrigin,
    val rows: Map<String, ViewModelFindLocationsEntry>,
    val checking: Boolean,
    val problem: String?,
    val stamp: Int,
    val want: Int?,
    val checkToken: Long?,
)
