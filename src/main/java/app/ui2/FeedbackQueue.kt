/*
 * Keeps pending feedback drafts in Compose state, read from feedback_queue.json in the app's files
 * directory the first time the object is accessed. Readers observe items or the whole queue state.
 * removeById swaps in a filtered list and then persist rewrites the entire file from the current
 * list. Any read or parse failure yields an empty queue, and write failures are silently absorbed
 * by runCatching.
 */
package app.ui2

import androidx.compose.runtime.mutableStateOf
import org.json.JSONArray
import java.io.File

object FeedbackQueue {
    private val _items = mutableStateOf(load())
    val items: List<FeedbackDraft>
        get() = _items.value

    /** The queue's state, for callers that replace the whole list. */
    val queue: androidx.compose.runtime.MutableState<List<FeedbackDraft>>
        get() = _items

    // Reads the stored queue and drops drafts older than seven days.
    private fun load(): List<FeedbackDraft> {
        return try {
            val payload = JSONArray(
                File(
                    AppContext.context.filesDir,
                    "feedback_queue.json"
                ).readText()
            )
            val now = System.currentTimeMillis()
            val parsed = ArrayList<FeedbackDraft>()
            for (i in 0 until payload.length()) {
                // Entries that are not JSON objects are skipped, as are drafts for which parsePost
                // returns null.
                val node = payload.optJSONObject(i) ?: continue
                val draft = parsePost(node)
                if (draft != null) {
                    parsed.add(draft)
                }
            }
            ArrayList<FeedbackDraft>().apply {
                for (draft in parsed) {
                    // Keeps only drafts younger than 604,800,000 ms; a draft stamped eight days
                    // ago is left out of memory and so disappears from the file at the next
                    // persist.
                    if (now - draft.timestamp < 7L * 24 * 60 * 60 * 1000) {
                        this.add(draft)
                    }
                }
            }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    fun removeById(reqId: String) {
        val keep = ArrayList<FeedbackDraft>()
        for (q in items) {
            // Every draft with a matching reqId is removed, so duplicates all go at once; an
            // unknown id still triggers a rewrite.
            if (q.reqId != reqId) {
                keep.add(q)
            }
        }
        _items.value = keep
        persist()
    }

    fun persist() {
        runCatching {
            val file = File(AppContext.context.filesDir, "feedback_queue.json")
            val arr = JSONArray(items.map { it.toJson() })
            val text = arr.toString()
            file.writeText(text)
        }
    }
}
