package ru.lanbeto.app

import android.content.Context
import java.io.File
import org.robolectric.RuntimeEnvironment

/**
 * Starts the game server's stand-in (stubs/server) on a free port of this machine, in [dir], and
 * points the app at it through the app's own endpoint setting (prefs "endpoints.list").
 * The JVM trusts its certificate through -Djavax.net.ssl.trustStore=[dir]/truststore.p12.
 */
object GameServer {
    val dir = File(System.getProperty("server.dir", "target/server")).absoluteFile
    private var process: Process? = null

    fun start(): String {
        if (process == null) {
            File(dir, "endpoints.json").delete()
            dir.mkdirs()
            val jar = System.getProperty("server.jar", "stubs/server/target/game-server-stub.jar")
            process = ProcessBuilder("java", "-jar", jar, "--port", "0", "--dir", dir.path)
                .redirectErrorStream(true).redirectOutput(File(dir, "log")).start()
            Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
            val deadline = System.currentTimeMillis() + 30_000
            while (!File(dir, "endpoints.json").exists()) {
                check(process!!.isAlive && System.currentTimeMillis() < deadline) { File(dir, "log").readText() }
                Thread.sleep(100)
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("degress", Context.MODE_PRIVATE).edit()
            .putString("endpoints.list", File(dir, "endpoints.json").readText()).commit()
        return "https://localhost:" + File(dir, "port").readText().trim()
    }
}
