package ru.lanbeto.app

import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// A tall screen, so the whole backpack list fits (a lazy list composes only what shows).
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class InventoryAndMissionsTest {
    private var game: Game? = null
    private val token get() = game!!.token

    @After
    fun endGame() { game?.end() }

    /** Signs [email] in, grants location, starts MainActivity and waits for the game. */
    private fun start(email: String): Screen {
        game = Game(email)
        waitFor(game!!.screen) { it.contains("Backpack") }
        return game!!.screen
    }

    private fun inventory(): JSONObject = GameServer.call("/v1/auth/session", JSONObject(), token).getJSONObject("me").getJSONObject("inventory")

    /** Waits for the replies; drawing the window lets Compose lay out (and so compose lazy list items). */
    private fun settle(screen: Screen) {
        for (i in 0 until 4) { Thread.sleep(300); screen.idle(500); game!!.draw() }
    }

    /** Settles until [done] holds for the texts on screen (the code entry waits in real time); fails after ~30 s. */
    private fun waitFor(screen: Screen, done: (List<String>) -> Boolean): List<String> = game!!.waitFor(idle = 200, done = done)

    @Test
    fun e1BrowseTheBackpack() {
        val screen = start("r6e1@example.com")
        screen.tap("Backpack")
        settle(screen)
        val texts = screen.texts()
        println("R6 E1: $texts")
        assertTrue(texts.toString(), texts.containsAll(listOf("BACKPACK · 24/2000", "L1 ×8", "S2 ×2", "DUCT TAPE ×2", "PENCIL CASE ×1")))
        // CLOSE (on the board's headers) closes the backpack, an item picked or not.
        screen.tap("DUCT TAPE ×2")
        settle(screen)
        screen.tap("CLOSE")
        waitFor(screen) { t -> t.none { it.startsWith("BACKPACK · ") } && "Recycle" !in t }
    }

    // Drawn as on a device (NATIVE graphics), so the texts measure and the bars' rows lie as they show.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun e2RecycleAnItem() {
        val screen = start("r6e2@example.com")
        screen.tap("Backpack")
        settle(screen)
        screen.tap("DUCT TAPE ×2")
        settle(screen)
        // The item's actions lie clear of the top bar's second row (ON AIR, NOTICES).
        assertTrue(screen.bounds("Recycle").top >= screen.bounds("ON AIR").bottom)
        // The recycle's undo is offered first: Cancel keeps the item, past its 4 s too.
        screen.tap("Recycle")
        waitFor(screen) { it.contains("Cancel · DUCT TAPE ×1") }
        screen.tap("Cancel · DUCT TAPE ×1")
        repeat(3) { settle(screen) }
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("BACKPACK · 24/2000", "DUCT TAPE ×2")))
        assertEquals(2, inventory().optInt("shield_common"))
        screen.tap("Recycle")
        waitFor(screen) { it.containsAll(listOf("BACKPACK · 23/2000", "DUCT TAPE ×1")) && it.none { t -> t.startsWith("Cancel · ") } }
        assertEquals(1, inventory().optInt("shield_common"))
    }

    // Drawn as on a device (NATIVE graphics), so the chips' texts measure: each shows whole, wrapped onto more lines.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        assertFalse(screen.clipped("Into “pencil_case 1”"))
        screen.tap("Into “pencil_case")
        settle(screen)
        assertFalse(listOf("TAKE OUT 1 · DUCT TAPE", "Drop").any { screen.clipped(it) })
        val sync = GameServer.call("/v1/sync", JSONObject(), token)
        println("R6 E3: " + screen.texts() + " " + sync.opt("capsules"))
        assertEquals(0, sync.getJSONObject("me").getJSONObject("inventory").optInt("pencil_case"))
        assertEquals(1, sync.getJSONArray("capsules").getJSONObject(0).getJSONObject("items").getInt("shield_common"))
        assertTrue(screen.texts().toString(), screen.texts().contains("DUCT TAPE ×1"))
    }

    @Test
    fun e2TakeOutOfAContainer() {
        // A container of the player's holding both its shields, made at the stand-in before the start.
        val g = Game("r6e2t@example.com") { a ->
            val id = act(a, JSONObject().put("type", "capsule_create")).getJSONObject("detail").getInt("capsule_id")
            act(a, JSONObject().put("type", "capsule_put").put("capsule_id", id).put("items", JSONObject().put("shield_common", 2)))
        }.also { game = it }
        val screen = g.screen
        g.waitFor { it.contains("Backpack") }
        screen.tap("Backpack")
        // Out again, one of a code (its TAKE OUT), then all the container holds (TAKE OUT n).
        val box = { GameServer.call("/v1/sync", JSONObject(), token).getJSONArray("capsules").getJSONObject(0).getJSONObject("items").optInt("shield_common") }
        g.waitFor { it.contains("TAKE OUT 1 · DUCT TAPE") }
        screen.tap("TAKE OUT 1 · DUCT TAPE")
        waitFor(screen) { it.contains("DUCT TAPE ×1") }
        assertEquals(1, box())
        screen.tapExact("TAKE OUT 1")
        waitFor(screen) { it.contains("DUCT TAPE ×2") }
        assertEquals(0, box())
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
        // The next code is sent too (the stand-in's answer shows under the field); typed, then a frame drawn, as on a device.
        screen.type(0, "WELCOME")
        settle(screen)
        val before = screen.texts()
        screen.tap("ACCEPT")
        waitFor(screen) { t -> t.any { it !in before } }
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

    // ---- containers moved, dropped and given (E3), the level parcel (E4), a route written (F2); started with Game ----
    private fun act(t: String, body: JSONObject) = GameServer.call("/v1/action", body, t)
    private fun me(t: String) = GameServer.call("/v1/auth/session", JSONObject(), t).getJSONObject("me")

    @Test
    fun e3MoveDropAndGiveContainers() {
        GameServer.start()
        val b = GameServer.signIn("inv-e3b@example.com")
        // Another player gives a container with a shield in it (the app's own session is then signed in by Game).
        val g = Game("inv-e3a@example.com") { a ->
            val id = act(b, JSONObject().put("type", "capsule_create")).getJSONObject("detail").getInt("capsule_id")
            act(b, JSONObject().put("type", "capsule_put").put("capsule_id", id).put("items", JSONObject().put("shield_common", 1)))
            act(b, JSONObject().put("type", "drop").put("capsule_id", id).put("to_player", me(a).getString("name")))
        }.also { game = it }
        val s = g.screen
        g.waitFor { it.contains("Backpack") }
        s.tap("Backpack")
        g.waitFor { it.contains("PENCIL CASE ×1") }
        s.tap("PENCIL CASE ×1")
        g.waitFor { it.contains("Open") }
        s.tap("Open")
        // The shield into the new container, the given one (now empty) on the ground, the new one to the other player.
        g.waitFor { t -> t.any { it.startsWith("→ ") } }
        s.tap("→ ")
        g.waitFor { t -> t.first { it.startsWith("pencil_case ") }.endsWith(" · 0") }
        s.tap("Drop")
        g.waitFor { t -> t.count { it.startsWith("pencil_case ") } == 1 }
        s.type(1, me(b).getString("name"))
        g.waitFor { it.contains("Give") }
        s.tap("Give")
        g.waitFor { t -> t.none { it.startsWith("pencil_case ") } }
        val got = GameServer.call("/v1/sync", JSONObject(), b).getJSONArray("capsules")
        assertEquals(1, got.length())
        assertEquals(1, got.getJSONObject(0).getJSONObject("items").getInt("shield_common"))
    }

    // Drawn as on a device (NATIVE graphics): the Account screen under the parcel draws its pictures, its tiles measure;
    // on the start's 320x470 window.
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun e4ClaimALevelParcel() {
        // Level 2 (2,500 AP) at the stand-in before the start: a side, the WELCOME code, a hack and lamps at every spot
        // (the lamps need free spots: no other test of this class lights any).
        val g = Game("inv-e4c@example.com") { t ->
            GameServer.call("/v1/me/faction", JSONObject().put("faction", "enl"), t)
            act(t, JSONObject().put("type", "redeem_code").put("code", "WELCOME"))
            val spots = GameServer.call("/v1/sync", JSONObject().put("lat", 55.75).put("lon", 37.62).put("radius_m", 9000), t).getJSONArray("portals")
            for (i in 0 until spots.length()) for (type in listOf("hack", "deploy", "deploy", "deploy")) spots.getJSONObject(i).let {
                act(t, JSONObject().put("type", type).put("portal_id", it.getInt("id")).put("lat", it.getDouble("lat")).put("lon", it.getDouble("lon")))
            }
        }.also { game = it }
        g.waitFor { it.contains("LEVEL 2") }
        // The parcel names its items as the backpack does (L2, S2).
        g.waitFor { t -> t.any { it.contains("L2 ×4") } && t.any { it.contains("S2 ×4") } }
        // LATER puts it off; the Account's REWARDS tile opens it again.
        g.screen.tap("LATER")
        g.waitFor { t -> t.none { "COLLECT" in it } }
        g.screen.tap("Account")
        g.waitFor { "REWARDS · 1" in it }
        // On the start's window its tiles read whole and take a finger: CIPHER shows the code field, REWARDS the parcel.
        val tiles = listOf("CIPHER", "MY SUBMISSIONS", "REWARDS · 1", "Level reward waiting")
        assertTrue(tiles.filter { g.screen.clipped(it) }.toString(), tiles.none { g.screen.clipped(it) })
        fun touch(text: String) = g.screen.bounds(text).center.let { g.screen.drag(listOf(it.x to it.y, it.x to it.y)) }
        touch("CIPHER"); g.waitFor { "ACCEPT" in it }
        // Its empty code field (left of ACCEPT) stands out from the page beside it (on the theme's surface, as the call sign's field).
        g.draw(); val shot = g.screen.render(); val y = g.screen.bounds("ACCEPT").center.y.toInt()
        val (field, page) = shot.getPixel(g.screen.bounds("ACCEPT").left.toInt() / 2, y) to shot.getPixel(2, y)
        assertTrue("${Integer.toHexString(field)} on ${Integer.toHexString(page)}", listOf(0, 8, 16).sumOf { Math.abs((field shr it and 255) - (page shr it and 255)) } > 12)
        touch("REWARDS · 1")
        g.waitFor { t -> t.any { "COLLECT" in it } }
        g.screen.tap("COLLECT")
        g.waitFor { t -> t.any { it.startsWith("LEVEL 2 REWARD IN BACKPACK") } }
        assertEquals(0, me(g.token).getJSONArray("pending_rewards").length())
    }

    // Drawn as on a device (NATIVE graphics), so the spots' chips measure: each shows whole; in the run's window (320x470).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    fun f2WriteAMission() {
        val g = Game("inv-f2@example.com").also { game = it }
        val s = g.screen
        g.waitFor { it.contains("MENU") }
        s.tap("MENU")
        g.waitFor { it.contains("ROUTES") }
        s.tap("ROUTES")
        g.waitFor { it.contains("NEW ROUTE") }
        s.tap("NEW ROUTE")
        g.waitFor { it.contains("SUBMIT") }
        // A refusal (no title: bad_title) is told in words, not as the raw answer.
        s.tap("SUBMIT"); g.waitFor { t -> t.any { it.startsWith("Something went wrong") } }
        s.type(0, "Two spots")
        val spots = g.waitFor { t -> t.count { it.startsWith("+ ") } >= 2 }.filter { it.startsWith("+ ") }
        assertFalse(spots.any { s.clipped(it) })
        s.tapExact(spots[0])
        s.tapExact(spots[1])
        g.waitFor { t -> t.any { it.startsWith("2. ") } }
        // The second spot first, opened: a question and answer to it; the pager (‹ n / m › Done) goes on and closes; copied; in any order.
        s.tapExact("▼")
        s.tapExact(s.texts().first { it.startsWith("1. ") })
        g.waitFor { it.contains("1 / 2") }
        s.type(2, "Which colour?")
        s.type(3, "Red")
        s.tapExact("›")
        g.waitFor { it.contains("2 / 2") }
        s.tapExact("Done")
        g.waitFor { t -> t.none { it.endsWith(" / 2") } }
        s.tapExact("IN ORDER")
        s.tapExact("COPY")
        g.waitFor { t -> t.any { it.startsWith("3. ") } }
        // SUBMIT, below the window with three steps, reached with a finger's swipe and touched.
        s.scrollTo("SUBMIT")
        assertTrue(s.inWindow("SUBMIT"))
        val submit = s.bounds("SUBMIT").center
        s.drag(listOf(submit.x to submit.y, submit.x to submit.y))
        g.waitFor { it.contains("Route sent") }
        val near = GameServer.call("/v1/missions/near", JSONObject(), g.token).getJSONArray("missions")
        val mine = (0 until near.length()).map { near.getJSONObject(it) }.single { it.getString("title") == "Two spots" }
        val steps = mine.getJSONArray("steps")
        assertEquals(listOf(spots[1], spots[1], spots[0]), (0 until 3).map { "+ " + steps.getJSONObject(it).getString("name") })
        assertEquals("Which colour?", steps.getJSONObject(1).getString("question"))
        assertEquals(false, mine.getBoolean("ordered"))
    }

    @Test
    fun f1AnswerAStep() {
        // A route with a copied step (the same spot twice, one question) written and started at the stand-in; the phone at that spot.
        val g = Game("inv-f1@example.com") { t ->
            val spots = GameServer.call("/v1/sync", JSONObject().put("lat", 55.75).put("lon", 37.62).put("radius_m", 9000), t).getJSONArray("portals")
            val a = spots.getJSONObject(0)
            val ask = JSONObject().put("portal_id", a.getInt("id")).put("question", "Which colour?").put("answer", "Red")
            val steps = JSONArray().put(ask).put(JSONObject(ask.toString())).put(JSONObject().put("portal_id", spots.getJSONObject(1).getInt("id")))
            val id = GameServer.call("/v1/missions/submit", JSONObject().put("title", "Copied spot").put("ordered", false).put("steps", steps), t).getInt("id")
            GameServer.call("/v1/missions/start", JSONObject().put("mission_id", id), t)
            val lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = a.getDouble("lat"); longitude = a.getDouble("lon"); accuracy = 5f; time = System.currentTimeMillis() })
        }.also { game = it }
        val s = g.screen
        g.waitFor { it.contains("MENU") }
        s.tap("MENU")
        g.waitFor { it.contains("ROUTES") }
        s.tap("ROUTES")
        // The first step's question answered on screen: wrong, then right; then its copy.
        g.waitFor { t -> t.any { it.startsWith("1. ") && it.endsWith(": Which colour?") } }
        s.type(0, "Blue")
        s.tap("ANSWER")
        g.waitFor { it.contains("Wrong") }
        s.type(0, "red")
        s.tap("ANSWER")
        g.waitFor { t -> t.contains("Copied spot · 1/3 · active") && t.any { it.startsWith("2. ") && it.endsWith(": Which colour?") } }
        s.type(0, "Red")
        s.tap("ANSWER")
        g.waitFor { it.contains("Copied spot · 2/3 · active") }
        // The list names the next spot, which asks nothing.
        g.waitFor { t -> t.any { it.startsWith("3. ") } }
    }
}
