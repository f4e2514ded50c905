package app.ui2

import android.graphics.Bitmap
import java.io.File
import java.security.MessageDigest
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("NOTHING_TO_INLINE")
object ImageCache {

    val memoryCache: BitmapLruCache
    private val inFlight = HashMap<String, CompletableDeferred<Bitmap?>>()
    private val cacheDirectory by lazy { ConfigProvider(3).invoke() as File }
    private val diskCacheSize by lazy { ConfigProvider(4).invoke() }

    @Volatile var g: Int = 0
    @Volatile var f: Boolean = false

    /** Set once the disk cache has been trimmed on the first photo load of the process. */
    @JvmField @Volatile var initialized: Boolean = false

    /** Photos written to disk; every 50th write trims the disk cache again. */
    @JvmField @Volatile var writeCount: Int = 0

    /** The client photo downloads use: the API's plain client, since photo paths are on the API host. */
    @JvmField val httpClient: Lazy<okhttp3.OkHttpClient> = lazy { HttpClients.bundle().httpClient }

    @JvmStatic
    fun getCacheDir(): File = cacheDirectory

    /** The folder of the cached photos (the same as [getCacheDir]). */
    @JvmStatic
    fun directory(): File = cacheDirectory

    init {
        // An eighth of the reported memory, clamped to 4..40 MiB.
        val memoryMb = (MemoryMonitor.memoryClassMb.value as Number).toInt()
        val memCapMb = (memoryMb / 8).coerceIn(4, 40)
        // For example, a 256 MB memory class gives 32 MiB and 512 MB is capped at 40 MiB. The cap
        // is stored in bytes.
        val cap = memCapMb * 1024 * 1024
        memoryCache = BitmapLruCache(cap, 6)
        MemoryMonitor.addListener(ActionDispatcher(23, memoryCache))
    }

    @JvmStatic
    fun getCached(url: String): Bitmap? {
        // Memory keys are the lowercase hex SHA-256 of the URL, the same key loadBitmap uses, so
        // both paths hit the same entries.
        val hash = sha256Hex(url)
        return memoryCache.get(hash)
    }

    @JvmStatic
    fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        return bytes.toHex()
    }

    private val HEX_CHARS = "0123456789abcdef".toCharArray()

    private inline fun ByteArray.toHex(): String {
        val result = CharArray(size * 2)
        for (i in indices) {
            // Masking turns negative bytes into 0..255 before the nibbles are split. For example,
            // 0xA3 becomes "a3", high nibble first.
            val v = this[i].toInt() and 0xFF
            result[i * 2] = HEX_CHARS[v ushr 4]
            result[i * 2 + 1] = HEX_CHARS[v and 0x0F]
        }
        return String(result)
    }

    /** Once the files exceed the budget, deletes the first files in sort order until 3/4 of the budget is reached. */
    @JvmStatic
    fun trimDiskCache() {
        // Any I/O failure is swallowed. The return on a null listing leaves trimDiskCache
        // entirely.
        runCatching {
            val now = System.currentTimeMillis()
            val cacheDirTrim = getCacheDir()

            (cacheDirTrim.listFiles() ?: return).let { files ->
                files.toMutableList().run {
                    // Files matched by this filter are neither counted nor deleted.
                    removeAll(DrawDispatch(now, 20))
                    // The budget is 1 GiB minus the reserved bytes, with the reserve counted up to
                    // 600 MiB. So it is 424 MiB to 1 GiB; 200 MiB reserved gives 824 MiB.
                    val targetSize = max(157286400L, 1073741824L - min(DiskUsage.reservedBytes(), 629145600L))
                    var total = sumOf { it.length() }
                    if (total > targetSize) {
                        // Oldest lastModified first.
                        sortWith(compareBy { it.lastModified() })
                        for (file in this) {
                            // Trimming stops below the budget, not at it, so the next call need
                            // not trim again. With an 824 MiB budget it stops at 618 MiB.
                            if (total <= targetSize * 3 / 4) break
                            total -= file.length()
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    suspend fun loadBitmap(url: String): Bitmap? {
        val hash = sha256Hex(url)
        memoryCache.get(hash)?.let { return it }

        val deferred = CompletableDeferred<Bitmap?>()
        // Only the first caller for a hash registers its deferred and loads. Concurrent callers
        // await that same load.
        val existing = synchronized(inFlight) {
            val found = inFlight[hash]
            if (found == null) inFlight[hash] = deferred
            found
        }

        if (existing != null) {
            return existing.await()
        }

        val result = try {
            withContext(Dispatchers.IO) {
                LoadPhotoCoroutine(url, hash).invoke()
            }
        } catch (e: Throwable) {
            synchronized(inFlight) {
                inFlight.remove(hash)
            }
            deferred.completeExceptionally(e)
            throw e
        }

        // The bitmap goes into memory before the in-flight entry is removed. Callers arriving
        // after removal then hit the memory cache; a null result is not cached.
        result?.let { memoryCache.put(hash, it) }

        synchronized(inFlight) {
            inFlight.remove(hash)
        }
        deferred.complete(result)

        return result
    }

    /** The cache key of a photo url (its memory entry, and its file "<key>.jpg" on disk). */
    fun keyFor(url: String): String = sha256Hex(url)

    /** The memory cache by key. */
    val memory: MemoryEntries get() = MemoryEntries

    object MemoryEntries {
        operator fun get(key: String): Bitmap? = memoryCache.get(key)

        operator fun set(key: String, bitmap: Bitmap) {
            memoryCache.put(key, bitmap)
        }
    }

    /** Writes a bitmap into the disk cache under [key]; a failed write is dropped. */
    fun saveToDisk(key: String, bitmap: Bitmap) {
        runCatching {
            val file = File(getCacheDir(), "$key.jpg")
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            if (!tmp.renameTo(file)) tmp.delete()
        }
    }
}
