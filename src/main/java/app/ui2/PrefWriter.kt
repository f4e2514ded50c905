/*
 * Writes a value into a snapshot map under a fixed key: kind 0 stores a string cut to 40
 * characters, any other kind an Int.
 */
package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateMap

class PrefWriter(val store: SnapshotStateMap<Any?, Any?>, val key: String, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                store.put(key, (value as String).take(40))
            }
            else -> {
                store.put(key, value as Int)
            }
        }
    }
}
