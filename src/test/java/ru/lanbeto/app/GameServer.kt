package ru.lanbeto.app

import android.content.Context
import java.io.File
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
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

    /** POSTs [body] to the stand-in as the player of [token] (none when null); the reply's JSON. */
    fun call(path: String, body: JSONObject, token: String? = null): JSONObject {
        val port = File(dir, "port").readText().trim()
        val c = URL("https://localhost:$port$path").openConnection() as HttpsURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JSONObject(text.ifEmpty { "{}" })
    }

    /** The e-mail sign-in as the stand-in serves it; the session token is stored where the app keeps it. */
    fun signIn(email: String): String {
        call("/v1/auth/email/start", JSONObject().put("email", email))
        val code = File(dir, "mail/$email.txt").readText().trim()
        val token = call("/v1/auth/email/verify", JSONObject().put("email", email).put("code", code)).getString("token")
        RuntimeEnvironment.getApplication().getSharedPreferences("degress", Context.MODE_PRIVATE).edit()
            .putString("auth.token", token).commit()
        return token
    }
}
