package ru.lanbeto.app

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program: the game server's stand-in, then MainActivity under Robolectric (as [Game] does, nobody signed in, no
 * permission granted, onboarding to come), then the steps given in the system property "steps" (separated by ';'): "tap:TEXT" (the text, or
 * one containing it), "type:N:TEXT" (into the N-th text field), "touch:X,Y[,X2,Y2]" (a tap at that window point, px, or a swipe from it to the second), "hold:X,Y[,MS]" (a finger held there MS ms, 1000 by default), "wait:MS"; and what the phone and the player do outside
 * the app: "back" (the system back), "grant" / "deny" (the system's dialog answers the app's permission request: [Game.answer]),
 * "fix:LAT,LON[,ACC]" (a GPS fix, ACC m sure, 5 by default), "code:N:EMAIL" (types the code the stand-in mailed to EMAIL), "photo:FILE" (the photo
 * picker's answer). Prints the texts on the screen and writes the screenshot to the property "shot" (app.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        println("server: " + GameServer.start())
        // A new user's first run: the onboarding (call sign) comes after sign-in.
        val game = Game(null, grant = false) { RuntimeEnvironment.getApplication().getSharedPreferences("degress", 0).edit().remove("onboarded").commit() }
        val (activity, screen) = game.activity to game.screen
        // The app's dialogs (windows of their own) show on the screen too.
        screen.withDialogs = true
        val app = RuntimeEnvironment.getApplication()
        screen.idle(1000)
        // A step that fails still shows the screen it failed on.
        try { for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val parts = step.split(':', limit = 3)
            when (parts[0]) {
                "tap" -> if (parts[1] in screen.texts()) screen.tapExact(parts[1]) else screen.tap(parts[1])
                "type" -> screen.type(parts[1].toInt(), parts[2])
                "touch" -> parts[1].split(',').map { it.trim().toFloat() }.chunked(2) { (x, y) -> x to y }.let { screen.drag(listOf(it.first()) + it + it.last()) }
                "hold" -> parts[1].split(',').map { it.trim().toFloat() }.let { v -> (v[0] to v[1]).let { p -> screen.drag(listOf(p, p), v.getOrElse(2) { 1000f }.toLong()) } }
                // While a dialog shows, the back key goes to its window, as on a phone.
                "back" -> screen.top()?.let { v -> listOf(0, 1).forEach { v.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) } }
                    ?: activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> repeat((parts[1].toLong() / 100).toInt()) { Thread.sleep(100); screen.idle(100); game.draw() }
                "grant", "deny" -> game.answer(parts[0] == "grant")
                "fix" -> {
                    val v = parts[1].split(',').map { it.trim().toDouble() }
                    val lm = shadowOf(app.getSystemService(LocationManager::class.java))
                    lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                    lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                        latitude = v[0]; longitude = v[1]; accuracy = v.getOrElse(2) { 5.0 }.toFloat(); time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    })
                }
                "code" -> screen.type(parts[1].toInt(), File(GameServer.dir, "mail/${parts[2]}.txt").readText().trim())
                "photo" -> {
                    val file = File(parts[1]).absoluteFile
                    val uri = Uri.parse("content://media/picker/0/" + file.name)
                    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
                    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
                }
                else -> error("unknown step $step")
            }
            screen.idle(300)
            println("after $step")
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("  opens: ${it.action} ${it.data ?: ""}") }
        } } finally {
            println("screen:")
            screen.texts().forEach { println("  $it") }
            val shot = File(System.getProperty("shot", "app.png")).absoluteFile
            screen.screenshot(shot)
            println("screenshot: $shot")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().apply { addListener(org.junit.internal.TextListener(System.out)) }.run(AppRun::class.java)
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
