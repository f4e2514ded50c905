package ru.lanbeto.app

import android.Manifest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

// A tall screen, so the whole backpack list fits (a lazy list composes only what shows).
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class InventoryAndMissionsTest {
    private lateinit var token: String
    private lateinit var activity: MainActivity
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * Ends the activity and runs what it left queued: a dispatch still queued on the main looper when a test ends
     * would never run, and Compose's main dispatcher would then wait for it in the next test.
     */
    @After
    fun finish() {
        controller?.let { it.pause().stop().destroy() }
        repeat(10) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
    }

    /** Signs [email] in, grants location, starts MainActivity and waits for the game. */
    private fun start(email: String): Screen {
        GameServer.start()
        token = GameServer.signIn(email)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowChoreographer.setPaused(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        val screen = Screen(activity)
        waitFor(screen) { it.contains("Backpack") }
        return screen
    }

    private fun inventory(): JSONObject = GameServer.call("/v1/auth/session", JSONObject(), token).getJSONObject("me").getJSONObject("inventory")

    /** Waits for the replies; drawing the window lets Compose lay out (and so compose lazy list items). */
    private fun settle(screen: Screen) {
        for (i in 0 until 4) {
            Thread.sleep(300); screen.idle(500)
            activity.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 800, android.graphics.Bitmap.Config.ARGB_8888)))
        }
    }

    /** Settles until [done] holds for the texts on screen (the code entry waits in real time); fails after ~30 s. */
    private fun waitFor(screen: Screen, done: (List<String>) -> Boolean): List<String> {
        repeat(150) {
            Thread.sleep(100); screen.idle(200)
            activity.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 800, android.graphics.Bitmap.Config.ARGB_8888)))
            val t = screen.texts()
            if (done(t)) return t
        }
        throw AssertionError(screen.texts().toString())
    }

    @Test
    fun e1BrowseTheBackpack() {
        val screen = start("r6e1@example.com")
        screen.tap("Backpack")
        settle(screen)
        val texts = screen.texts()
        println("R6 E1: $texts")
        assertTrue(texts.toString(), texts.containsAll(listOf("BACKPACK · 24/2000", "L1 ×8", "S2 ×2", "DUCT TAPE ×2", "PENCIL CASE ×1")))
    }

    @Test
    fun e2RecycleAnItem() {
        val screen = start("r6e2@example.com")
        screen.tap("Backpack")
        settle(screen)
        screen.tap("DUCT TAPE ×2")
        settle(screen)
        screen.tap("Recycle")
        settle(screen)
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("BACKPACK · 23/2000", "DUCT TAPE ×1")))
        assertEquals(1, inventory().optInt("shield_common"))
    }

    @Test
    fun e3OpenAContainerAndPutAnItemIn() {
        val screen = start("r6e3@example.com")
        screen.tap("Backpack")
        settle(screen)
        screen.tap("PENCIL CASE ×1")
        settle(screen)
        screen.tap("Open")
        settle(screen)
        screen.tap("DUCT TAPE ×2")
        settle(screen)
        screen.tap("Into “pencil_case")
        settle(screen)
        val sync = GameServer.call("/v1/sync", JSONObject(), token)
        println("R6 E3: " + screen.texts() + " " + sync.opt("capsules"))
        assertEquals(0, sync.getJSONObject("me").getJSONObject("inventory").optInt("pencil_case"))
        assertEquals(1, sync.getJSONArray("capsules").getJSONObject(0).getJSONObject("items").getInt("shield_common"))
        assertTrue(screen.texts().toString(), screen.texts().contains("DUCT TAPE ×1"))
    }

    @Test
    fun e4RedeemACode() {
        val screen = start("r6e4@example.com")
        screen.tap("Backpack")
        settle(screen)
        screen.type(0, "welcome")
        screen.tap("ACCEPT")
        val texts = waitFor(screen) { t -> t.any { it.startsWith("Received: ") } }
        println("R6 E4: $texts " + inventory())
        assertTrue(texts.toString(), texts.any { it.startsWith("Received: ") && it.contains("L1 ×4") && it.contains("◀◀ REW ×1") })
        assertEquals(12, inventory().getInt("res1"))
    }

    @Test
    fun e4RedeemRefusesUnknownAndExpiredCodes() {
        val screen = start("r6e4b@example.com")
        screen.tap("Backpack")
        settle(screen)
        screen.type(0, "NOPE")
        screen.tap("ACCEPT")
        waitFor(screen) { it.contains("Code not recognized.") }
        screen.type(0, "SPRING")
        screen.tap("ACCEPT")
        waitFor(screen) { it.contains("This cipher has expired.") }
        assertEquals(4, inventory().getInt("res2"))
    }

    @Test
    fun f1StartAndQuitAMissionNearby() {
        val screen = start("r6f1@example.com")
        screen.tap("MENU")
        waitFor(screen) { it.contains("ROUTES") }
        screen.tap("ROUTES")
        val listed = waitFor(screen) { t -> t.any { it.endsWith(" · new") } }
        println("R6 F1: $listed")
        screen.tap("START")
        waitFor(screen) { t -> t.any { it.endsWith(" · active") } }
        val near = GameServer.call("/v1/missions/near", JSONObject(), token).getJSONArray("missions")
        println("R6 F1 near: $near")
        assertEquals("active", near.getJSONObject(0).getString("state"))
        screen.tap("QUIT")
        waitFor(screen) { t -> t.none { it.endsWith(" · active") } }
        assertEquals("new", GameServer.call("/v1/missions/near", JSONObject(), token).getJSONArray("missions").getJSONObject(0).getString("state"))
    }
}
