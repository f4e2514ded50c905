/*
 * Suspends until the store selects the glyph set matching the item's sha256.
 */
package app.ui2

class ItemSaveCoroutine(private val item: UserPack, private val store: GlyphSetStore) {
  suspend fun run() {
    store.selectSetByHash(item.sha256)
  }
}
