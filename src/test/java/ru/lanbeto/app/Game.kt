package ru.lanbeto.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * The game as a job test starts it: the stand-in, a player signed in there (none when [email] is null),
 * location granted unless [grant] is false, onboarding done, [before] with the token, then MainActivity. [end] it after each test.
 */
class Game(email: String?, grant: Boolean = true, before: (String) -> Unit = {}) {
    val token: String
    val controller: ActivityController<MainActivity>
    val activity: MainActivity
    val screen: Screen

    init {
        GameServer.start()
        token = if (email != null) GameServer.signIn(email) else ""
        if (grant) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The tests' players are past the first run's onboarding ("onboarded"), so no call sign is asked over the game.
        RuntimeEnvironment.getApplication().getSharedPreferences("degress", android.content.Context.MODE_PRIVATE).edit().putBoolean("onboarded", true).commit()
        before(token)
        // The map draws every frame: frames come only when the clock moves on, or setup() never ends.
        ShadowChoreographer.setPaused(true)
        // Compose's main dispatcher outlives the looper of a test before that left its activity running: a
        // dispatch it had posted there was dropped, and it would wait for it forever.
        val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
        for (f in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            main.javaClass.getDeclaredField(f).apply { isAccessible = true }.setBoolean(main, false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        screen = Screen(activity)
    }

    /** Draws the window, so Compose lays out (and composes the lazy lists' items that show). */
    fun draw() {
        val view = activity.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /** Lets real and looper time ([idle] ms a step) pass, drawing, until [done] holds for the texts on screen; fails after [seconds]. */
    fun waitFor(seconds: Int = 30, idle: Long = 100, done: (List<String>) -> Boolean): List<String> {
        repeat(seconds * 5) {
            Thread.sleep(100); screen.idle(idle); draw()
            val texts = screen.texts()
            if (done(texts)) return texts
        }
        throw AssertionError(screen.texts().toString())
    }

    /**
     * Ends the activity and runs what it left queued: a dispatch still queued on the main looper when a test ends
     * would never run, and Compose's main dispatcher would then wait for it in the next test.
     */
    fun end() {
        controller.pause().stop().destroy()
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
    }
}
