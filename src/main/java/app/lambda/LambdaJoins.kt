package app.lambda

import app.ui2.GameMenuItem
import app.ui2.ItemInfo
import app.ui2.ModCheat
import app.ui2.Strings

// Reads LambdaAction uses under other names than the classes declare.

/** What a menu item's click runs. */
val GameMenuItem.target: () -> Unit get() = action

/** A cheat report is one per player, so the player's id names it. */
val ModCheat.id: Int get() = playerId

/** An item's shown name, which the item lists sort by. */
val ItemInfo.name: String get() = Strings.itemTitle(this)
