package app.ui2

// Fetches the entry for index unless it is cached, then records it if it is still
// neither cached nor pending.
private suspend fun loadIndexed(
    index: Int,
    cache: IntKeyMap<CachedStats>,
    pending: IntKeyMap<Boolean>,
    flags: BooleanArray,
    request: KeyLampRequest,
    viewModel: GameViewModel,
) {
    if (cache[index] != null) return
    val queued = fetchUserStatus(index) ?: return
    // Checked again after the suspending fetch, since cache or pending may have changed while it
    // ran.
    if (cache[index] != null || pending[index] == true) return
    recordKeyLampOpen(flags, request, cache, viewModel, index, queued)
}
