/*
 * Checks are grouped into bits by kind: 1 for root signs, 2 for writable system paths or a root
 * shell, 4 for hook indicators, 8 for an attached debugger, 32 for a VPN route, and 64 for a
 * config flag. Every probe catches Throwable and counts a failure as not detected.
 */
package app.ui2

import android.os.Build
import android.os.Debug
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import java.util.concurrent.TimeUnit

// Builds the bitmask of suspicious runtime conditions. The root and indicator part is computed
// once and cached; the debugger, network and loaded-module checks run on every call.
internal suspend fun checkDeviceIntegrity(): Int {
    val cached = DetectionCache.cachedStaticFlags
    var i: Int
    if (cached == null) {
        i = 0

        val tags = Build.TAGS
        val rootPaths = DetectionCache.rootPaths
        // Build.TAGS can be null, and the safe call treats null as not test-keys.
        val testKeys = tags?.contains("test-keys") == true
        val rootPathFound =
            rootPaths != null && rootPaths.isNotEmpty() &&
                rootPaths.any { path -> try { java.io.File(path).exists() } catch (e: Throwable) { false } }
        // Any one source is enough. For example, release-keys tags with no root path present but
        // one detected marker still set bit 1.
        if (testKeys || rootPathFound || DetectionCache.rootMarkers.any { DetectionCache.isDetected(it) }) i = i or 1

        // Bit 2: a probe file could be created in a system location, or su runs as uid 0.
        val writable = arrayOf("/system", "/data", "/").any { root ->
            val probe = java.io.File(root, "dg_${System.nanoTime()}")
            try {
                val created = probe.createNewFile()
                if (created) try { probe.delete() } catch (e: Throwable) {}
                created
            } catch (e: Throwable) { false }
        }
        var rootShell = false
        // The su probe runs only when no probe file could be created and a listed root path
        // exists.
        if (!writable && rootPaths != null && rootPaths.isNotEmpty()) {
            if (rootPaths.any { path -> try { java.io.File(path).exists() } catch (e: Throwable) { false } }) {
                rootShell = try {
                    val p = ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start()
                    // The wait is capped at 2 seconds, and a process still running then is
                    // destroyed and counted as no root shell.
                    if (!p.waitFor(2, TimeUnit.SECONDS)) {
                        p.destroy()
                        false
                    } else {
                        // Because redirectErrorStream merges stderr into this text, an error
                        // message counts only if it contains uid=0.
                        p.inputStream.bufferedReader().readText().contains("uid=0")
                    }
                } catch (e: Throwable) { false }
            }
        }
        if (writable || rootShell) i = i or 2

        val fridaNames = DetectionCache.hookIndicators
        val fridaProcess = fridaNames != null && fridaNames.isNotEmpty() &&
            fridaNames.any { name -> DetectionCache.isDetected(name) }
        if (fridaProcess) i = i or 4

        if (SyncLimitsConfig.dropListLazy.value == true) i = i or 64

        // A result of 0 is cached as well, so later calls skip the file, su and marker probes even
        // when nothing was found.
        DetectionCache.cachedStaticFlags = i
    } else {
        i = cached
    }

    var debuggable = false
    try { debuggable = (AppContext.getContext().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 } catch (e: Throwable) {}
    // Bit 8 is set only for non-debuggable builds. If reading the flags throws, debuggable stays
    // false and a connected debugger still counts.
    if (!debuggable && Debug.isDebuggerConnected()) i = i or 8

    var hasNetwork = false
    try {
        val cm = AppContext.getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val network = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(network)
        // A missing active network gives null capabilities and no bit. A network that lacks
        // NOT_VPN counts even without VPN transport.
        hasNetwork = caps != null && (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN) || !caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN))
    } catch (e: Throwable) { }
    if (hasNetwork) i = i or 32

    // Bit 4 also: a code file named like a known marker is mapped, the Xposed bridge class
    // loads, or something listens on local port 27042.
    val mapsText = try { File("/proc/self/maps").readText() } catch (e: Throwable) { "" }
    val hookModule = mapsText.lines().any { line ->
        val afterSlash = line.substringAfter('/', "")
        val path = (if (afterSlash.isEmpty()) "" else "/$afterSlash").trim()
        if (path.isEmpty() || path.startsWith("/dev/") || path.startsWith("[")) return@any false
        val name = path.substringAfterLast('/').lowercase(Locale.ROOT)
        // The ".so." test also accepts versioned libraries such as libc.so.6.
        val looksLikeCode = name.endsWith(".so") || name.endsWith(".jar") || name.endsWith(".dex") || name.endsWith(".apk") || name.contains(".so.")
        if (!looksLikeCode) return@any false
        val suspectedMarkers = DetectionCache.mapsMarkers
        val markerHit = suspectedMarkers != null && suspectedMarkers.isNotEmpty() && suspectedMarkers.any { marker -> name.contains(marker) }
        markerHit
    }
    // Because || short-circuits, the class lookup and socket connect run only when the earlier
    // checks found nothing.
    val xposed = hookModule ||
        try { Class.forName("de.robv.android.xposed.XposedBridge"); true } catch (e: Throwable) { false } ||
        try {
            // The connect times out after 100 ms, and use closes the socket either way.
            Socket().use { s -> s.connect(InetSocketAddress("127.0.0.1", 27042), 100) }
            true
        } catch (e: Throwable) { false }
    if (xposed) i = i or 4

    DetectionCache.lastFlags = i
    return i
}
