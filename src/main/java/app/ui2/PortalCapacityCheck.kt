/*
 * Puts capKind into a capsule, capped by both freeCapacity and the room left under the kind's
 * limit.
 */
package app.ui2

/**
 * Кладёт предметы, не превышая оставшийся лимит для их вида.
 */
private suspend fun PortalCapacityCheck(capKind: String, freeCapacity: Int, free: ItemBox, game: GameViewModel): Any? {
    val limit = GameScreens.getKindLimit(game, free.kind)
    val have = if (limit != null) {
        // With a limit of 10, counts summing to 7 and freeCapacity 5, this puts min(5, 3) = 3.
        Math.max(0, limit - GameScreens.mergeCountMaps(game, free).values.sum())
    } else {
        Int.MAX_VALUE
    }
    return GameScreens.putCapsule(game, mapOf(capKind to minOf(freeCapacity, have)), free)
}
