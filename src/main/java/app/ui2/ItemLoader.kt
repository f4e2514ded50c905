/*
 * Asks the store to review the given pack, identified by its sha256 value.
 */
package app.ui2

suspend fun ItemLoader(
    store: GlyphSetStore,
    pack: UserPack
) {
    store.requestReview(pack.sha256)
}
