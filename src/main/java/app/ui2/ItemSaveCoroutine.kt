/*
 * Suspends until the store selects the glyph set matching the item's sha256.
 */
package app.ui2

class ItemSaveCoroutine(private val item: UserPack, private val store: GlyphSetStore) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  /** The form the Java launchers call: store first, then the pack and the (unused) continuation. */
  constructor(store: GlyphSetStore, item: UserPack, completion: Any?) : this(item, store)

  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

  suspend fun run() {
    store.selectSetByHash(item.sha256)
  }
}
