/*
 * Wraps the key and value in a single-entry map for `SubscriptionScreens.recycleItems`.
 */
package app.ui2

internal suspend fun saveValue(vm: GameViewModel, key: String, value: Int) =
    SubscriptionScreens.recycleItems(vm, mapOf(key to value))
