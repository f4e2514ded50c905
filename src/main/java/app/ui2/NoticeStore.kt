/*
 * Holds the notices and the unread count in Compose state, mirrored to notices.json in the app's
 * files directory. Only the first load call reads the file. merge folds payloads in and markRead
 * flags notices as read; persist serializes the state and queues the write on a single-thread
 * executor, so writes run one at a time in order.
 */
package app.ui2

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

object NoticeStore {
  @Volatile
  @JvmField
  var cursor: Int = 0

  @JvmField
  var player: Int = 0

  @JvmField
  var loaded: Boolean = false

  @JvmField
  val notices = mutableStateOf(emptyList<Notice>(), structuralEqualityPolicy())

  @JvmField
  val unread = mutableIntStateOf(0)

  @JvmField
  val executor: ExecutorService = Executors.newSingleThreadExecutor(ThreadFactories(3))

  @JvmStatic
  @Suppress("UNCHECKED_CAST")
  fun getNotices(): List<Notice> {
    return notices.value as List<Notice>
  }

  @JvmStatic
  fun getUnreadCount(): Int {
    return unread.h()
  }

  @JvmStatic
  fun load() {
    if (loaded) return
    // Setting loaded first means a missing or malformed file is never retried; runCatching drops
    // the error and keeps whatever values were set so far.
    loaded = true
    runCatching {
      val root = JSONObject(File(AppContext.getContext().filesDir, "notices.json").readText())
      player = root.optInt("player", 0)
      cursor = Math.max(0, root.optInt("cursor", 0))
      unread.i(Math.max(0, root.optInt("unread", 0)))
      val arr = root.optJSONArray("notices") ?: JSONArray()
      notices.value = (0 until arr.length()).mapNotNull { j ->
        arr.optJSONObject(j)?.let { parseNotification(it) }
      }
    }
  }

  @JvmStatic
  fun markRead(upToId: Int, unreadCount: Int?) {
    // Only unread notices whose id is at or below upToId are replaced by markedRead copies.
    notices.value = getNotices().map { if (it.id <= upToId && !it.read) Notice.markedRead(it) else it }
    val count = unreadCount?.takeUnless { it < 0 }
    if (count != null) {
      unread.i(count)
    }
    persist()
  }

  @JvmStatic
  fun persist() {
    val json = JSONObject()
      .put("player", player)
      .put("cursor", cursor)
      .put("unread", unread.h())
      .put("notices", JSONArray(getNotices().map { it.toJson() }))
      .toString()
    executor.execute(StorageWriter(json, 1))
  }

  @JvmStatic
  fun merge(payload: NoticesPayload): Boolean {
    load()
    var merged = getNotices()
    // The cursor never moves back: a missing or negative payload cursor keeps the stored one,
    // otherwise the larger wins, e.g. stored 40 and payload 25 give 40.
    val mergedCursor =
      payload.cursor?.takeUnless { it.toInt() < 0 }?.let { Math.max(cursor, it.toInt()) } ?: cursor
    var newItems = false
    if (!payload.notices.isEmpty()) {
      // Incoming notices replace stored ones with the same id
      val byId = LinkedHashMap<Int, Notice>()
      for (notice in merged) {
        byId[notice.id] = notice
      }
      for (notice in payload.notices) {
        byId[notice.id] = notice
      }
      // Newest ts first, a missing ts counting as 0.0, ties broken by higher id; only the first
      // 100 are kept.
      merged = byId.values.sortedWith(compareByDescending<Notice> { it.ts ?: 0.0 }.thenByDescending { it.id }).take(100)
      newItems = payload.notices.any { it.kind != "test" && !it.read }
    }
    val nextUnread = payload.unread?.takeUnless { it < 0 } ?: unread.h()
    // With nothing changed, no state is set and no write is queued.
    if (merged == getNotices() && mergedCursor == cursor && nextUnread == unread.h()) {
      return newItems
    }
    notices.value = merged
    cursor = mergedCursor
    unread.i(nextUnread)
    persist()
    return newItems
  }
}
