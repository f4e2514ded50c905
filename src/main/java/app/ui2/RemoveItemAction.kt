/*
 * Rewrites the reportItems list of a ModerationStore around one target, matching entries by id.
 * Every entry must be a ModMediaItem, or the cast throws.
 */
package app.ui2

// mode 0 — переносит элемент в конец списка, иначе — удаляет его из списка.
class RemoveItemAction(
    val viewModel: ModerationStore,
    val target: ModMediaItem,
    val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val unit = Unit
        when (mode) {
            0 -> {
                // Only this mode calls Feedback.perform, and it does so before any check.
                Feedback.perform()
                val id = target.id
                val state = viewModel.reportItems
                val current = state.value as List<*>?
                if (current != null) {
                    var found: Any? = null
                    for (entry in current) {
                        if ((entry as ModMediaItem).id == id) {
                            found = entry
                            break
                        }
                    }
                    val moved = found as ModMediaItem?
                    if (moved == null || current.size <= 1) {
                        return unit
                    }
                    // Every entry with the id is dropped and the first match is appended once, so
                    // ids [1, 2, 1, 3] with target 1 become [2, 3, 1].
                    val rest = ArrayList<Any?>()
                    for (entry in current) {
                        if ((entry as ModMediaItem).id != id) {
                            rest.add(entry)
                        }
                    }
                    state.value = rest + moved
                    return unit
                }
                return unit
            }
            else -> {
                val current = viewModel.reportItems.value as List<*>?
                var remaining: ArrayList<Any?>? = null
                if (current != null) {
                    remaining = ArrayList()
                    for (entry in current) {
                        if ((entry as ModMediaItem).id != target.id) {
                            remaining.add(entry)
                        }
                    }
                }
                // A null list is written back as null; otherwise a new list without that id is
                // written.
                viewModel.reportItems.value = remaining
                return unit
            }
        }
    }
}
