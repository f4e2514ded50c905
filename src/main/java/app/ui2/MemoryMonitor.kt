package app.ui2

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import androidx.core.content.edit
import java.util.concurrent.CopyOnWriteArrayList
import android.app.ActivityManager
import android.content.Context
import app.audio.AudioTask
import java.util.Timer

/**
 * App-wide RAM/trim monitor. Notifies registered listeners on trim and low-memory events and
 * writes the last memory sample to preferences.
 */
object MemoryMonitor : ComponentCallbacks2 {
    /**
     * Copy-on-write lets notifyListeners iterate while other threads add or remove listeners.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    /**
     * Written on the callback thread and read by saveMemoryStats, possibly from another thread.
     */
    @Volatile
    var trimLevel = 0
    @Volatile
    var trimTimeMillis = 0L
    val heapInfo = lazy(DebugPanel(24))
    @Volatile
    var memoryInfoProvider: () -> String = { DebugPanel(25).invoke() as String }
    @Suppress("UNCHECKED_CAST")
    val statsLazy = lazy { DebugPanel(26).invoke() as Pair<Long, String>? }

    /** The memory class of the device in MB (the same lazy value as [heapInfo]). */
    val memoryClassMb: Lazy<Any?> get() = heapInfo

    /** The object itself, as a field for Java callers. */
    @JvmField
    val instance: MemoryMonitor = this

    private var timer: Timer? = null

    /** Follows trim events of [app] and saves a memory sample every minute. */
    fun start(app: Context) {
        if (timer != null) return
        app.registerComponentCallbacks(this)
        timer = Timer("mem-stats", true).apply { schedule(PendingTaskTimerTask(), 60_000L, 60_000L) }
    }

    /** The minute tick of [start]'s timer. */
    @JvmStatic
    fun tick() = saveMemoryStats()

    /** Register a callback for memory trim events. */
    fun addListener(callback: (Boolean) -> Unit): ValueCallbackAction2 {
        listeners.add(callback)
        return ValueCallbackAction2(11, callback)
    }

    /** [addListener] for a callback written as an untyped function of the flag. */
    @JvmName("addAnyListener")
    fun addListener(callback: Function1<Any?, Any?>): ValueCallbackAction2 = addListener { flag: Boolean -> callback(flag); Unit }

    @Suppress("DEPRECATION")
    fun saveMemoryStats() {
        val prefs = AppContext.getPrefs()
        val now = System.currentTimeMillis()
        val rt = Runtime.getRuntime()
        // Byte counts become whole MiB by dividing by 1048576. getPss reports KiB, so it is
        // divided by 1024.
        val usedMb = (rt.totalMemory() - rt.freeMemory()) / 1048576
        val nativeMb = android.os.Debug.getNativeHeapAllocatedSize() / 1048576
        val pssMb = android.os.Debug.getPss() / 1024
        // Present only after a trim event, e.g. " trim 20 35s" for level 20 seen 35 seconds ago.
        val trimInfo = if (trimLevel > 0) {
            " trim ${this.trimLevel} ${((System.currentTimeMillis() - trimTimeMillis) / 1000)}s"
        } else ""
        val cacheInfo = runCatching { memoryInfoProvider() }.getOrDefault("")
            .takeIf { it.isNotEmpty() }?.let { " · $it" } ?: ""
        val maxMb = rt.maxMemory() / 1048576
        val drawCacheMb = ImageCache.memoryCache.size() / 1048576
        // Example: "java 120/512 native 40 pss 300 photos 32 trim 20 35s".
        val sample = "java $usedMb/$maxMb native $nativeMb pss $pssMb photos $drawCacheMb$trimInfo$cacheInfo"
        // Stored as "<millis>|<sample>" and replaces the previous sample.
        prefs.edit { putString("mem.last", "$now|$sample") }
    }

    fun notifyListeners(value: Boolean) {
        // Each listener's exception is swallowed so the remaining listeners still run.
        listeners.forEach { runCatching { it(value) } }
    }

    override fun onTrimMemory(level: Int) {
        this.trimLevel = level
        this.trimTimeMillis = System.currentTimeMillis()
        Thread(AudioTask(6)).start()
        // Background and higher, UI hidden, and running critical pass true. Running low passes
        // false. Lower levels notify no one.
        when {
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> notifyListeners(true)
            level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> notifyListeners(true)
            level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> notifyListeners(true)
            level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> notifyListeners(false)
        }
    }

    @Suppress("DEPRECATION")
    override fun onLowMemory() = notifyListeners(true)

    override fun onConfigurationChanged(newConfig: Configuration) = Unit
}

/** The lazy values of MemoryMonitor: 24 the memory class in MB, 25 no extra text, 26 the last saved sample. */
class DebugPanel(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        24 -> runCatching { (AppContext.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass }
            .getOrDefault((Runtime.getRuntime().maxMemory() / 1048576).toInt())
        25 -> ""
        // "mem.last" as written by saveMemoryStats: "<millis>|<sample>", read before this process
        // writes its own.
        else -> AppContext.prefs.getString("mem.last", null)?.let {
            val millis = it.substringBefore('|').toLongOrNull() ?: return@let null
            millis to it.substringAfter('|')
        }
    }
}
