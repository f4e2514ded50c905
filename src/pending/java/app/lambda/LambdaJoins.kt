package app.lambda

import app.ui2.GameMenuItem
import app.ui2.ModCheat

// Reads LambdaAction uses under other names than the classes declare.

/** What a menu item's click runs. */
val GameMenuItem.target: () -> Unit get() = action

/** A cheat report is one per player, so the player's id names it. */
val ModCheat.id: Int get() = playerId
