package app.ui2

private suspend fun GlyphSetStore.storeAppliedHandler(pack: UserPack) {
    // The set is chosen by the pack's sha256, not by name or position.
    selectSetByHash(pack.sha256)
}
