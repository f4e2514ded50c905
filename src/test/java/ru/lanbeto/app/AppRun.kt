package ru.lanbeto.app

import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program: the game server's stand-in, then MainActivity under Robolectric, then the steps given in the system property
 * "steps" (separated by ';'): "tap:TEXT", "type:N:TEXT" (into the N-th text field), "wait:MS".
 * Prints the texts on the screen and writes the screenshot to the property "shot" (app.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        println("server: " + GameServer.start())
        // The map redraws every frame: frames come only when the clock moves, or setup() never ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.idle(1000)
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val parts = step.split(':', limit = 3)
            when (parts[0]) {
                "tap" -> screen.tap(parts[1])
                "type" -> screen.type(parts[1].toInt(), parts[2])
                "wait" -> screen.idle(parts[1].toLong())
                else -> error("unknown step $step")
            }
            println("after $step")
        }
        println("screen:")
        screen.texts().forEach { println("  $it") }
        val shot = File(System.getProperty("shot", "app.png")).absoluteFile
        screen.screenshot(shot)
        println("screenshot: $shot")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().apply { addListener(org.junit.internal.TextListener(System.out)) }.run(AppRun::class.java)
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
