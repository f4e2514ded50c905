/*
 * Routes an item action to its helper, passing each one the same game and itemIds map. BoxPick
 * matches by type and does nothing when capsule is null; the StatusKind cases match by equality,
 * and any other kind throws UnknownSourceException.
 */
package app.ui2

import app.core.UnknownSourceException

suspend fun dispatchAction(
    kind: ComposeActions,
    capsule: ItemBox?,
    game: GameViewModel,
    itemIds: LinkedHashMap<String, Any?>,
    source: String,
    licenseResult: ComposeActions
) {
    when (kind) {
        is BoxPick -> if (capsule != null) {
            putCapsule(
                game,
                itemIds,
                capsule
            )
        }

        StatusKind.Recycle -> recycleItems(
            game,
            itemIds
        )

        StatusKind.Discard -> discardItems(
            game,
            itemIds
        )

        StatusKind.Drop -> dropItems(
            game,
            itemIds,
            source
        )

        StatusKind.Take -> {
            if (licenseResult is BoxedId) {
                // Take acts only when licenseResult is a BoxedId. The first item in game.itemList
                // with that id is taken, and a missing id does nothing, with no error.
                val item = game.itemList.firstOrNull { p0 ->
                    p0.id == licenseResult.boxedId
                }
                if (item != null) {
                    takeCapsule(
                        game,
                        itemIds,
                        item
                    )
                }
            }
        }

        else -> throw UnknownSourceException()
    }
}
