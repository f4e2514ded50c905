package app.ui2

private suspend fun GlyphSetStore.storeAppliedHandler(pack: UserPack) {
    // The set is chosen by the pack's sha256, not by name or position.
    selectSetByHash(pack.sha256)
}

/** The store-applied step as the Java dispatcher hands it on: a suspend block (the continuation is unused). */
class StorePollJob(
    private val store: GlyphSetStore,
    private val pack: UserPack,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() = store.storeAppliedHandler(pack)
}
