package app.ui2

import java.io.File

/**
 * Чтение очереди share-inbox.
 */
class ShareInboxLoader {
    /**
     * Возвращает .json файлы из share-inbox, упорядоченные [SwitchComparator].
     */
    suspend fun load(): List<File> {
        val dir = File(AppContext.context.filesDir, "share-inbox")
        // When the directory is missing or cannot be listed, listFiles returns null and the result
        // is an empty list.
        return (dir.listFiles() ?: emptyArray<File>())
            .filter { it.isFile && it.name.endsWith(".json") }
            .sortedWith(SwitchComparator(5))
    }

    companion object {
        /** The queued shared files (see [load]). */
        suspend fun listFiles(): List<File> = ShareInboxLoader().load()
    }
}
