package app.ui2

// Names that the text tables (Messages, Strings) use for things declared under other names.

/** The turn's place in its cycle (cycle, place, places). */
typealias CycleProgress = TurnState

/** A player named in a report or a move: id and name. */
typealias ReportPlayer = InsertWho

/** Turn [number] of [total] in the cycle. */
val TurnState.number: Int get() = place
val TurnState.total: Int get() = places

/** How many of [kind] the inventory allows (null: no limit known). */
fun InventorySpace.getKindLimit(kind: String): Int? = getLimitFor(kind)

fun ItemBox.isStampAlbum(): Boolean = isStampAlbum
fun ItemBox.isPiggyBank(): Boolean = isPiggyBank

fun formatLongWithSpaces(value: Long): String = Messages.formatLongWithSpaces(value)

fun Pile.isMine(): Boolean = isMine

/** What a parcel holds: the container (its kind and the name the sender gave it). */
val Pile.contents: PileCapsule? get() = capsule
val PileCapsule.itemId: String get() = kind
val PileCapsule.note: String get() = name

/** The shared joins and sums, for the callers in this package that name them without an import. */
typealias TextBuilder = app.core.TextBuilder
