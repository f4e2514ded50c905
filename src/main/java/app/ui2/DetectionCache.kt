package app.ui2

import java.io.File

/** What checkDeviceIntegrity looks for, and its results. */
object DetectionCache {
    /** The root, writable-system and hook bits of the first check; null until it has run. */
    @Volatile
    var cachedStaticFlags: Int? = null

    /** The whole mask of the last check. */
    @Volatile
    var lastFlags = 0

    val rootPaths: List<String>? = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/adb/magisk",
    )

    /** Root managers (installed packages). */
    val rootMarkers: List<String> = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser", "me.weishu.kernelsu",
    )

    /** Hooking tools: their server files and manager packages. */
    val hookIndicators: List<String>? = listOf(
        "/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "org.lsposed.manager",
        "de.robv.android.xposed.installer",
    )

    /** Parts of the names of code files that hooking tools map into the process. */
    val mapsMarkers: List<String>? = listOf("frida", "xposed", "lsposed", "substrate", "riru", "zygisk")

    /** A path exists, or a package of that name is installed. */
    fun isDetected(name: String): Boolean = runCatching {
        if (name.startsWith("/")) File(name).exists()
        else {
            AppContext.getContext().packageManager.getPackageInfo(name, 0)
            true
        }
    }.getOrDefault(false)
}
