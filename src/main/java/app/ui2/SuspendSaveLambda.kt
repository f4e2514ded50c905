package app.ui2

import java.util.ArrayList

/**
 * Suspends while ApiClient saves the player stats list and returns its result unchanged.
 */
suspend fun saveItems(list: ArrayList<PlayerStats>): Any? {
    return ApiClient.save(list)
}
