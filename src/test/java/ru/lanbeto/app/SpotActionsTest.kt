package ru.lanbeto.app

import android.content.Context
import android.location.Location
import android.location.LocationManager
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** D2-D10: the actions on a spot (and D1: its card on the window), from the program's start against the server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SpotActionsTest {
    private lateinit var activity: MainActivity
    private lateinit var token: String
    private var here = 55.75 to 37.62
    private var game: Game? = null

    @After fun end() { game?.end() }

    /** Where the stand-in seeds spot [id] (1001..1024, on a spiral around its centre). */
    private fun pos(id: Int): Pair<Double, Double> {
        val i = id - 1001
        val a = Math.toRadians(i * 137.5)
        val d = if (i == 0) 10.0 else 35.0 + 40 * i
        return 55.75 + d * Math.cos(a) / 111_320.0 to 37.62 + d * Math.sin(a) / (111_320.0 * Math.cos(Math.toRadians(55.75)))
    }

    /**
     * Signed in (faction res) at spot [at] (the stand-in's world is shared by the tests, so each one acts on its own
     * spot), location granted; the map after start.
     */
    private fun start(email: String, at: Int = 1001, before: () -> Unit = {}): Screen {
        here = pos(at)
        // An own copy of the stand-in's jar, so a rebuild of the shared one does not pull it from under the running server.
        if (!copied) {
            val jar = File(GameServer.dir.parentFile, "r5-stub.jar")
            // (Once: a test in native graphics runs in another sandbox, after the property was set.)
            if (System.getProperty("server.jar") != jar.path) File(System.getProperty("server.jar")).copyTo(jar, overwrite = true)
            System.setProperty("server.jar", jar.path)
            copied = true
        }
        val g = Game(email) { t ->
            token = t
            GameServer.call("/v1/me/faction", JSONObject().put("faction", "res"), t)
            before()
            val lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = here.first; longitude = here.second; accuracy = 5f; time = System.currentTimeMillis() })
        }
        game = g; activity = g.activity
        val s = g.screen
        for (i in 1..24) { Thread.sleep(500); s.idle(1000); if (i >= 4 && s.texts().none { it.startsWith("Loading") }) break }
        return s
    }

    private fun wait(s: Screen, n: Int = 4) { for (i in 1..n) { Thread.sleep(500); s.idle(500) } }

    /** Opens the card of spot [id] as a tap on its marker does (D1). */
    private fun open(s: Screen, id: Int) {
        val vm = activity.viewModel
        vm.setPortalCard(vm.portals.first { it.id == id })
        wait(s, 2)
    }

    private fun tap(s: Screen, text: String) { s.tap(text); wait(s) }

    private fun spot(id: Int) = GameServer.call("/map/portal/$id", JSONObject(), token).getJSONObject("portal")
    private fun stats() = GameServer.call("/v1/me/stats", JSONObject(), token).getJSONObject("stats")

    /** Another player of [faction], signed in only at the stand-in; its token. */
    private fun other(email: String, faction: String): String {
        GameServer.call("/v1/auth/email/start", JSONObject().put("email", email))
        val code = File(GameServer.dir, "mail/$email.txt").readText().trim()
        val t = GameServer.call("/v1/auth/email/verify", JSONObject().put("email", email).put("code", code)).getString("token")
        GameServer.call("/v1/me/faction", JSONObject().put("faction", faction), t)
        return t
    }

    private fun act(t: String, body: JSONObject) = GameServer.call("/v1/action", body.put("lat", here.first).put("lon", here.second), t)

    companion object { var copied = false }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun d1CardBetweenTheBarsClosedByBack() {
        val s = start("r5d1@example.com", 1013)
        open(s, 1013)
        game!!.draw()
        // The card lies on its surface between the top bar (its two rows) and the bottom bar, clear of the camera buttons.
        val (top, bottom) = s.bounds("NOTICES").bottom to s.bounds("Map").top
        val camera = listOf("3D", "▲", "NAVIGATOR").map { s.bounds(it) }
        val hack = s.bounds("HACK")
        assertTrue(s.bounds("Spot 13").top >= top && camera.none { it.overlaps(s.bounds("8")) })
        // Under its padding, its surface, not the map (as at the window's edge).
        val shot = s.render()
        assertNotEquals(shot.getPixel(shot.width - 2, hack.center.y.toInt()), shot.getPixel(hack.left.toInt() / 2, hack.center.y.toInt()))
        // Each control, scrolled to, shows whole in the window, on none of the others, the bars or the camera buttons.
        val controls = listOf("HACK", "GLYPH HACK", "DEPLOY", "RECHARGE", "RECHARGE REMOTELY", "LINK", "FIRE", "SHIELD", "RECORD OVER",
            "ADD PHOTO", "SUGGEST A NAME", "REPORT")
        for (c in controls) {
            s.scrollTo(c)
            val b = s.bounds(c)
            val others = camera + controls.filter { it != c }.map { s.bounds(it) }
            assertTrue("$c $b", b.height >= hack.height - 1 && b.left >= 0 && b.right <= activity.window.decorView.width && b.top >= top && b.bottom <= bottom)
            assertTrue("$c $b $others", others.none { it.overlaps(b) })
        }
        // The backpack hides it, and back closes it: the plain map.
        s.tap("Backpack"); wait(s, 1); game!!.draw()
        assertTrue(s.texts().toString(), "BACKPACK" in s.texts().joinToString() && "HACK" !in s.texts())
        s.tapExact("Map"); wait(s, 1)
        activity.onBackPressedDispatcher.onBackPressed()
        wait(s, 1)
        assertTrue(s.texts().toString(), activity.viewModel.selectedPortal == null && "HACK" !in s.texts())
    }

    @Test
    fun d2Hack() {
        val s = start("r5d2@example.com", 1004)
        open(s, 1004)
        tap(s, "HACK")
        println("R5 d2: " + s.texts())
        assertEquals(1, stats().getInt("hacks"))
        // What it brought shows over the map ("Received", item ×count, named as the backpack names them: the spot's
        // stamp, L1, S1 ...) until its ✕ closes it.
        val got = game!!.waitFor { t -> "Received" in t }
        assertTrue(got.toString(), "STAMP ×1" in got && got.none { it.startsWith("res") || it.startsWith("xmp") })
        // The notification prompt, due once the map's hint has gone, waits while it is open and shows once it is closed.
        game!!.waitFor { t -> t.none { it.startsWith("Two fingers") } && activity.viewModel.promptState.value != null }
        s.idle(200); assertTrue(s.texts().toString(), "Received" in s.texts() && "ALLOW" !in s.texts())
        s.tapExact("✕"); game!!.waitFor { t -> "Received" !in t && "ALLOW" in t }
        // A second hack within the spot's cooldown is not made.
        tap(s, "HACK")
        println("R5 d2 again: " + s.texts())
        assertEquals(1, stats().getInt("hacks"))
        // Told before it is sent; a hack far away is refused by the stand-in.
        assertTrue(s.texts().toString(), told(s, "SPOT COOLING"))
        tooFar(s, "HACK")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun d3GlyphHack() {
        here = pos(1013)
        val g = Game("r5d3@example.com") { t ->
            token = t
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = here.first; longitude = here.second; accuracy = 5f; time = System.currentTimeMillis() })
        }
        game = g; activity = g.activity
        g.waitFor { activity.viewModel.portals.any { it.id == 1013 } }
        open(g.screen, 1013)
        g.screen.tap("GLYPH HACK")
        // The glyphs are shown one by one (on the board), then the drawing's timer runs; each glyph is drawn through its nodes.
        g.waitFor { t -> "1/${activity.viewModel.glyphSessionState.value?.glyphs?.size}" in t }
        val shown = g.screen.render()
        g.waitFor { t -> t.any { it.startsWith("Glyph 1/") } }
        val round = activity.viewModel.glyphSessionState.value!!
        // The board lies under the round's head (its ✕) and is as wide as the timer under it.
        val top = g.screen.bounds("✕").bottom
        val timer = g.screen.bounds("Glyph 1/${round.glyphs.size}")
        val side = timer.width
        // Only that board showed it: nothing of the glyph's colour under it, over the round's label and buttons.
        assertTrue(((top + side).toInt() until shown.height).none { y -> (0 until shown.width).any { shown.getPixel(it, y).let { p -> android.graphics.Color.blue(p) - android.graphics.Color.green(p) > 60 } } })
        // The countdown's band (the timer's top half) is drawn in the glyph game's blue, with no node of a board over it.
        val shot = g.screen.render()
        val band = (timer.top.toInt() until timer.center.y.toInt()).flatMap { y -> (timer.left.toInt() until timer.right.toInt()).map { shot.getPixel(it, y) } }
        assertTrue(band.any { android.graphics.Color.blue(it) - android.graphics.Color.red(it) > 100 } && band.none { android.graphics.Color.red(it) > 90 && Math.abs(android.graphics.Color.red(it) - android.graphics.Color.blue(it)) < 40 })
        for (glyph in round.glyphs) {
            val pts = glyph.path.map { n ->
                val (x, y) = (round.nodes[(n as Number).toInt()] as List<*>).map { 0.5f + 0.45f * (it as Number).toFloat() }
                timer.left + x * side to top + y * side
            }
            // A drag starts past the touch slop: the finger first moves out from the board's centre, still on the first node.
            val (dx, dy) = pts[0].first - timer.center.x to pts[0].second - top - side / 2
            val k = 0.15f * side / Math.hypot(dx.toDouble(), dy.toDouble()).toFloat().coerceAtLeast(1f)
            // The first glyph was drawn on this board while shown (its first segment, a third of the way along).
            if (glyph === round.glyphs[0]) assertNotEquals(shown.getPixel(timer.left.toInt() + 1, top.toInt() + 1), shown.getPixel(((2 * pts[0].first + pts[1].first) / 3).toInt(), ((2 * pts[0].second + pts[1].second) / 3).toInt()))
            g.screen.drag(listOf(pts[0], pts[0].first + k * dx to pts[0].second + k * dy) + pts + pts.last())
        }
        // DONE sends through GlyphReadyTimerJob; an idle time not in epoch ms is refused (bad_timing).
        g.screen.tap("DONE")
        val n = round.glyphs.size
        g.waitFor { t -> "Glyphs: $n/$n" in t && "Received" in t }
        // The result shows over the round at once: its notice in the loot box, whose ✕ a finger closes.
        val close = g.screen.bounds("✕")
        assertTrue(close.bottom <= g.screen.bounds("Glyphs: $n/$n").top && g.screen.bounds("Glyphs: $n/$n").bottom <= g.screen.bounds("Received").top)
        g.screen.drag(listOf(close.center.x to close.center.y, close.center.x to close.center.y))
        g.waitFor { t -> "Received" !in t }
        assertEquals(1, stats().getInt("hacks"))
        // The glyph packs of the manifest were fetched at start (/v1/glyphs/manifest, /v1/glyphs/{id}.json) and kept.
        val packs = app.ui2.GlyphManager.getPacks()
        assertTrue(packs.toString(), packs.isNotEmpty() && packs.all { app.ui2.GlyphManager.getCacheFile(it)!!.exists() })
    }

    @Test
    fun d4DeployLamp() {
        val s = start("r5d4@example.com", 1007)
        open(s, 1007)
        tap(s, "DEPLOY")
        println("R5 d4: " + s.texts())
        val p = spot(1007)
        assertEquals("res", p.getString("faction"))
        assertEquals(1, p.getJSONArray("res").length())
        tooFar(s, "DEPLOY")
    }

    @Test
    fun d5RechargeHereAndRemotely() {
        val s = start("r5d5@example.com", 1010)
        open(s, 1010)
        // Refused on a spot of no side (the stand-in's enemy_portal), told in words.
        tap(s, "RECHARGE")
        game!!.waitFor { t -> t.any { it.startsWith("Other side's spot") } }
        tap(s, "HACK")
        tap(s, "DEPLOY")
        val enemy = other("r5d5e@example.com", "enl")
        act(enemy, JSONObject().put("type", "fire").put("level", 1))
        val hit = spot(1010).getJSONArray("res").getJSONArray(0).getInt(2)
        assertTrue("lamp at $hit", hit < 1000)
        tap(s, "RECHARGE")
        println("R5 d5: " + s.texts())
        assertEquals(1000, spot(1010).getJSONArray("res").getJSONArray(0).getInt(2))
        act(enemy, JSONObject().put("type", "fire").put("level", 1))
        tap(s, "RECHARGE REMOTELY")
        assertEquals(1000, spot(1010).getJSONArray("res").getJSONArray(0).getInt(2))
        tooFar(s, "RECHARGE")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun d6Link() {
        val s = start("r5d6@example.com") {
            // A key to Spot 2 (res, 75 m away), hacked where it stands; Spot 1 lit with seven of its eight lamps.
            GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1002).put("lat", pos(1002).first).put("lon", pos(1002).second), token)
            // A second one from a teammate, dropped here and picked up (a link spends one).
            val mate = other("r5d6m@example.com", "res")
            GameServer.call("/v1/action", JSONObject().put("type", "hack").put("portal_id", 1002).put("lat", pos(1002).first).put("lon", pos(1002).second), mate)
            val drop = act(mate, JSONObject().put("type", "drop").put("items", JSONObject().put("key:1002", 1)))
            act(token, JSONObject().put("type", "pickup").put("pile_id", (drop.optJSONObject("detail") ?: drop).getInt("pile_id")))
            for (i in 1..7) act(token, JSONObject().put("type", "deploy").put("portal_id", 1001).put("level", 1))
        }
        open(s, 1001)
        tap(s, "LINK")
        game!!.draw()
        // The link panel over the card is opaque (its padding under DONE the same over the card as over the map) and takes
        // the touches on it: a swipe on its title does not scroll the card under it.
        val shot = s.render()
        val y = s.bounds("DONE").bottom.toInt() + 4
        assertEquals(shot.getPixel(2, y), shot.getPixel(shot.width - 2, y))
        val (title, head) = s.bounds("Spot 1") to s.bounds("LINK FROM HERE · STAMPS").center
        s.drag(listOf(head.x to head.y, head.x to head.y - 30, head.x to head.y - 60, head.x to head.y - 60))
        wait(s, 1); game!!.draw()
        assertEquals(title, s.bounds("Spot 1"))
        // Refused while Spot 1 lacks a lamp, told on the card until the link is made.
        tap(s, "LINK TO Spot 2")
        assertTrue(s.texts().toString(), told(s, "Spot 2: "))
        act(token, JSONObject().put("type", "deploy").put("portal_id", 1001).put("level", 1))
        // The card ends above the panel: its end and its chip, scrolled to with a finger, lie above it, and a finger's touch on
        // the chip presses it, not the panel's row under it (the notification prompt over the card's middle answered first).
        tap(s, "NOT NOW")
        val panel = s.bounds("LINK FROM HERE · STAMPS").top
        s.scrollTo("REPORT"); game!!.draw()
        assertTrue("${s.bounds("REPORT")} $panel", s.bounds("REPORT").bottom <= panel)
        s.scrollTo("LINK TO Spot 2"); game!!.draw()
        val chip = s.bounds("LINK TO Spot 2")
        assertTrue("$chip $panel", chip.height > 0 && chip.bottom <= panel)
        s.drag(listOf(chip.center.x to chip.center.y, chip.center.x to chip.center.y)); wait(s)
        println("R5 d6: " + s.texts())
        assertEquals(1, stats().getInt("links_created"))
        assertTrue(s.texts().toString(), !told(s, "Spot 2: "))
        // The link made, link mode ends: its panel and targets are gone.
        assertTrue(s.texts().toString(), "LINK FROM HERE · STAMPS" !in s.texts() && s.texts().none { it.startsWith("LINK TO ") })
        // The card lists the link made (LinkListContent: the far end and its length).
        assertTrue(s.texts().toString(), s.texts().toString().contains("Spot 2, 83 m"))
        // LINK again, the other key held: the spot's link checks, run again once the link was made, tell Spot 2 linked already.
        tap(s, "LINK")
        assertTrue(s.texts().toString(), told(s, "Link from here: no. Already linked"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun d7Fire() {
        val s = start("r5d7@example.com")
        // In the LIGHT theme (Account > PHONE > THEME), back on the map, the top bar's call sign and then the shot's result
        // read: their letters stand out from what lies under them.
        for (t in listOf("Account", "PHONE", "LIGHT", "BACK", "✕")) tap(s, t)
        fun reads(text: String): Boolean {
            game!!.draw(); val shot = s.render(); val r = s.bounds(text); val under = shot.getPixel(r.left.toInt(), r.top.toInt())
            return (r.left.toInt() until r.right.toInt()).any { x -> (r.top.toInt() until r.bottom.toInt()).any { y ->
                listOf(0, 8, 16).any { Math.abs((shot.getPixel(x, y) shr it and 255) - (under shr it and 255)) > 100 } } }
        }
        assertTrue(reads(activity.viewModel.player!!.let { it.nick ?: it.name }))
        // So do the backpack's header and item names on the light page.
        tap(s, "Backpack")
        val header = game!!.waitFor { it.any { t -> t.startsWith("BACKPACK · ") } }.first { it.startsWith("BACKPACK · ") }
        assertTrue(reads(header) && reads("S2 ×2"))
        tap(s, "CLOSE")
        open(s, 1001)
        tap(s, "FIRE")
        println("R5 d7: " + s.texts())
        assertTrue(reads(s.texts().first { it.startsWith("S1 · HIT ") }))
        assertEquals(1, stats().getInt("xmp_fired"))
        // The top bar's energy is the player's Echo (XM) left after the shot, as the server counts it.
        val xm = GameServer.call("/v1/sync", JSONObject(), token).getJSONObject("me").getInt("xm")
        assertTrue(xm < 3000)
        game!!.waitFor { "⚡ $xm" in it }
    }

    @Test
    fun d8PutAGizmo() {
        val s = start("r5d8@example.com", 1019)
        open(s, 1019)
        tap(s, "DEPLOY")
        tap(s, "SHIELD")
        println("R5 d8: " + s.texts())
        assertEquals("shield_common", spot(1019).getJSONArray("mods").getJSONObject(0).getString("item"))
    }

    @Test
    fun d9RecordOver() {
        val s = start("r5d9@example.com", 1003) {
            GameServer.call("/v1/action", JSONObject().put("type", "redeem_code").put("code", "WELCOME"), token)
        }
        open(s, 1003)
        tap(s, "RECORD OVER")
        wait(s, 4)
        println("R5 d9: " + s.texts())
        assertEquals("res", spot(1003).getString("faction"))
    }

    @Test
    fun d10PickUpAPile() {
        val s = start("r5d10@example.com") {
            val e = other("r5d10e@example.com", "enl")
            act(e, JSONObject().put("type", "drop").put("items", JSONObject().put("xmp2", 2)))
            // Another pile, 62 m north.
            GameServer.call("/v1/action", JSONObject().put("type", "drop").put("items", JSONObject().put("xmp1", 1)).put("lat", here.first + 62 / 111_320.0).put("lon", here.second), e)
        }
        open(s, 1001)
        // Its card lists the pile lying at the spot once the card is drawn again with it.
        game!!.waitFor { "PICK UP" in it }
        assertTrue(s.texts().toString(), "S2 ×2" in s.texts())
        println("R5 d10 before: " + s.texts() + " piles=" + activity.viewModel.piles().size)
        tap(s, "PICK UP")
        println("R5 d10: " + s.texts())
        assertEquals(1, GameServer.call("/v1/sync", JSONObject(), token).getJSONArray("ground").length())
        assertTrue(s.texts().toString(), s.texts().none { it.contains("PICK UP") })
        // The pile 62 m away, opened as a tap on it does: refused by the stand-in (too_far), told on screen.
        activity.viewModel.selectedPile.value = activity.viewModel.piles().single()
        wait(s, 2)
        tap(s, "PICK UP")
        game!!.waitFor { t -> t.any { it.startsWith("Too far") } }
    }

    /** Spot [id]'s action from where it stands (not from the test's position). */
    private fun actAt(id: Int, body: JSONObject) = GameServer.call("/v1/action", body.put("portal_id", id).put("lat", pos(id).first).put("lon", pos(id).second), token)

    @Test
    fun d6LinkRefusalShowsItsText() {
        val s = start("r5ref@example.com", 1016) {
            // Spot 16 lit with one lamp; spot 22 (far away) lit and hacked, so its stamp is held.
            act(token, JSONObject().put("type", "deploy").put("portal_id", 1016).put("level", 1))
            actAt(1022, JSONObject().put("type", "deploy").put("level", 1))
            actAt(1022, JSONObject().put("type", "hack"))
        }
        // A link from a spot without its eight lamps (the stand-in's not_full), as the link check tells it.
        open(s, 1016)
        tap(s, "LINK")
        tap(s, "Check the link")
        println("R5 refusal link: " + s.texts())
        assertTrue(s.texts().toString(), told(s, "Link from here: no."))
    }

    private fun told(s: Screen, text: String) = s.texts().any { it.startsWith(text) }

    /** Spot 24, far away: [action] refused by the stand-in, told on screen. */
    private fun tooFar(s: Screen, action: String) {
        open(s, 1024)
        assertTrue(s.texts().toString(), !told(s, "Too far"))
        tap(s, action)
        println("R5 refusal $action: " + s.texts())
        assertTrue(s.texts().toString(), told(s, "Too far"))
    }

    // Laid out with the fonts' own measures, as on a device (the chooser's row where the card places it).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun d4UpgradeWithTheChosenLevel() {
        val s = start("r5d4u@example.com", 1005) {
            // Level 2 (2,500 AP) through 19 level 1 lamps lit (the welcome code's and another player's among them); the
            // last 3 fill spot 5 (the stand-in's side spot, with its keeper's lamps of levels 1 to 3).
            GameServer.call("/v1/action", JSONObject().put("type", "redeem_code").put("code", "WELCOME"), token)
            val drop = act(other("r5d4ue@example.com", "res"), JSONObject().put("type", "drop").put("items", JSONObject().put("res1", 8)))
            act(token, JSONObject().put("type", "pickup").put("pile_id", (drop.optJSONObject("detail") ?: drop).getInt("pile_id")))
            val last = listOf(1011 to 5, 1017 to 7, 1020 to 4, 1005 to 3).flatMap { (id, n) -> (1..n).map { actAt(id, JSONObject().put("type", "deploy").put("level", 1)) } }.last()
            // The level's parcel claimed, so that none opens over the card.
            val rewards = last.getJSONArray("pending_rewards")
            for (i in 0 until rewards.length()) act(token, JSONObject().put("type", "claim_reward").put("id", rewards.getJSONObject(i).getInt("id")))
        }
        open(s, 1005)
        // Level 2 chosen in the card's level chooser (levels 1 to 8 across its row, scrolled to), then DEPLOY on the full spot.
        game!!.waitFor { "8" in it }
        s.scrollTo("1")
        val row = s.bounds("1")
        val dp = activity.resources.displayMetrics.density
        val x = row.left + 6 * dp + (row.width - 12 * dp) * 1.5f / 8
        s.drag(listOf(x to row.top + 28 * dp, x to row.top + 28 * dp))
        wait(s, 2)
        tap(s, "DEPLOY")
        println("R5 d4 upgrade: " + s.texts())
        // The weakest lamp (a level 1) is now a level 2: the keeper's two and this one.
        val lamps = spot(1005).getJSONArray("res")
        assertEquals(8, lamps.length())
        assertEquals(lamps.toString(), 3, (0 until 8).count { lamps.getJSONArray(it).getInt(1) == 2 })
    }
}
