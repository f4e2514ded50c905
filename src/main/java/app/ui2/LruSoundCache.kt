package app.ui2

/**
 * Decoded clips kept in access order; past maxEntries the least recently used one is dropped.
 */
class LruSoundCache<K, V>(private val maxEntries: Int, loadFactor: Float, accessOrder: Boolean) :
    LinkedHashMap<K, V>(maxEntries, loadFactor, accessOrder) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxEntries
}
