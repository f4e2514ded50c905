package app.ui2

/** Another name the item sheet uses for [ItemAction]. */
typealias SheetAction = ItemAction

/** A request to open the spot sheet over [ids] at [index], coming from the spot [refId]. */
data class PortalSheetRequest(val ids: List<Int?>, val index: Int, val refId: Int?)
