/*
 * Copies the entry and the map into SharedState, assigning each one only when it differs.
 */
package app.ui2

suspend fun SyncStateCoroutine(entry: StateEntry, values: HashMap<*, *>) {
    val current = SharedState.currentEntry
    if (entry != current.value) {
        current.value = entry
    }
    val entryMap = SharedState.entryMap
    if (values != entryMap.value) {
        entryMap.value = values
    }
}
