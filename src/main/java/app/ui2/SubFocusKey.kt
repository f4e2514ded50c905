package app.ui2

/**
 * The submission the map should focus: its id, its spot and the spot's name, each possibly null.
 * The same shape as the file-private SubFocus, which other files cannot name.
 */
data class SubFocusKey(val subId: Int?, val portalId: Int?, val name: String?)
